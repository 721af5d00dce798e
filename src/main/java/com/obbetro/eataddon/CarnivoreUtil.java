package com.obbetro.eataddon;

import com.obbetro.eataddon.dager.RaptorKind;
import com.obbetro.eataddon.swallow.HatchlingConvert;
import com.obbetro.eataddon.swallow.HatchlingState;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.vit.jurassicreborn.common.entities.EntityUtils.FoodType;
import net.vit.jurassicreborn.common.entities.EntityUtils.GrowthStage;

/**
 * Utility helpers for detecting JR predators and what they may hunt.
 */
public final class CarnivoreUtil {
    private CarnivoreUtil() {}

    /** True if the entity belongs to the jurassicreborn namespace. */
    public static boolean isJrEntity(Entity entity) {
        if (entity == null) return false;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && "jurassicreborn".equals(id.getNamespace());
    }

    /** Fallback detection for unmapped JR raptors by type-id name. */
    public static boolean isRaptorEntity(Entity entity) {
        // Besides RaptorKind, any entity type id whose path contains one of these names counts as
        // a raptor.
        if (entity instanceof DinosaurEntity dino && RaptorKind.isRaptor(dino)) return true;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id == null) return false;
        String path = id.getPath();
        return path.contains("velociraptor")
                || path.contains("achillobator")
                || path.contains("troodon")
                || path.contains("spinoraptor")
                || path.contains("indoraptor")
                || path.contains("deinonychus")
                || path.contains("utahraptor");
    }

    /**
     * True if this dinosaur is a meat-eater (predator).
     * Raptors are predators by definition. Everything else must declare MEAT in its
     * Dinosaur diet (FoodType).
     */
    public static boolean eatsMeat(DinosaurEntity dino) {
        if (dino == null) return false;
        // Raptors count as meat-eaters regardless of their declared diet.
        if (RaptorKind.isRaptor(dino) || isRaptorEntity(dino)) return true;
        Dinosaur data = dino.getDinosaur();
        // Without dinosaur data or a diet, the dino is not a meat-eater.
        if (data == null || data.getDiet() == null) return false;
        return data.getDiet().canEat(dino, FoodType.MEAT);
    }

    /**
     * True if the entity counts as a hunting predator: a live carnivore (or raptor),
     * skeleton-excluded. Diet is the gate — a dinosaur that included MEAT in its diet
     * hunts; one that didn't, doesn't.
     */
    public static boolean isPredator(Entity entity) {
        if (entity instanceof DinosaurEntity dino) {
            if (!dino.isAlive() || dino.isCarcass()) return false;
            GrowthStage stage = dino.getGrowthStage();
            // The skeleton growth stage never hunts, even when the diet includes meat.
            if (stage == GrowthStage.SKELETON) return false;
            return eatsMeat(dino);
        }
        // Non-dinosaur entities qualify only through the type-id name match.
        return isRaptorEntity(entity);
    }

    /** True if a predator is allowed to hunt players under current config. */
    public static boolean canHuntPlayers(DinosaurEntity dino) {
        if (!ModCommonConfig.ENABLE_PLAYER_HUNTING.getAsBoolean()) return false;
        if (!isPredator(dino)) return false;
        if (ModCommonConfig.REQUIRE_HUNGRY_TO_HUNT.getAsBoolean()) {
            try {
                // If the metabolism throws, the dino is treated as hungry and may hunt.
                return dino.getMetabolism().isHungry() || dino.getMetabolism().isStarving();
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    /**
     * True if the entity is a valid predator that may participate in the force-eat
     * system at all (carnivore or raptor, not a skeleton).
     */
    public static boolean isEligiblePredator(DinosaurEntity dino) {
        return isPredator(dino);
    }

    /**
     * True if this player is a valid PREY for a predator. Players are only valid prey if
     * alive, not creative/spectator, not a hatchling or converting, and — when
     * protect-owner is on — not the predator's owner.
     */
    public static boolean isValidPrey(DinosaurEntity dino, Player player) {
        // The cast selects the Entity overload instead of recursing into this method.
        return isValidPrey((Entity) dino, player);
    }

    public static boolean isValidPrey(Entity predator, Player player) {
        if (player == null || !player.isAlive()) return false;
        return isUnprotected(predator, player);
    }

    /** The protections of {@link #isValidPrey} without its living check, so a dying player can be asked too. */
    public static boolean isUnprotected(Entity predator, Player player) {
        if (player.isCreative() || player.isSpectator()) return false;
        if (HatchlingState.isHatchling(player)
                || HatchlingConvert.isConverting(player)) return false;
        if (predator instanceof DinosaurEntity dino) {
            // Global protect-owner: any predator leaves its own owner alone.
            if (ModCommonConfig.PROTECT_OWNER.getAsBoolean() && dino.isOwner(player)) return false;
        }
        return true;
    }
}
