/*
 * Turns a player into a dinosaur by possession. The player's own body is healed, hidden and taken
 * out of physics, and a new DinosaurEntity of the chosen type is spawned in its place, named after
 * the player, tagged with the player's UUID and registered through HatchlingState. Both public
 * entry points lead into the private become step. complete places the new body behind a mother and
 * passes her identity, while becomeFromCommand uses the player's own spot and has no mother.
 * resolveDinoType turns loose user text into a registered entity type. applyScale and clearScale
 * manage one named scale modifier, and HatchlingEatShow uses clearScale as well.
 */
package com.obbetro.eataddon.swallow;

import com.obbetro.eataddon.JRCarnivoreEat;
import com.obbetro.eataddon.registry.ModSounds;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

/**
 * Possession birth — the player's human body is hidden (invisible, no physics)
 * and a real dino body is spawned in its place.
 */
public final class BirthSequence {
    /**
     * 400 ticks, which is twenty seconds at twenty ticks per second.
     */
    public static final int BIRTH_TICKS = 20 * 20;

    /**
     * Fixed id of the scale modifier. Because applyScale removes this id before adding it again,
     * an entity carries at most one such modifier.
     */
    private static final ResourceLocation SCALE_MOD =
            ResourceLocation.fromNamespaceAndPath("jrcarnivoreeat", "born_hatchling");

    private BirthSequence() {
    }

    /**
     * Does nothing for a null mother. Otherwise it ends the swallow and spawns the player's new
     * body just behind her.
     */
    public static void complete(ServerPlayer player, DinosaurEntity mother) {
        if (mother == null) {
            return;
        }
        // The spawn point sits body width plus 1.5 blocks behind the mother: a forward unit vector
        // from her body yaw is scaled by a negative distance. For example, a width of 2.0 puts the
        // newborn 3.5 blocks back.
        double backDist = mother.getBbWidth() + 1.5;
        Vec3 out = mother.position().add(Vec3.directionFromRotation(0.0F, mother.yBodyRot).scale(-backDist));
        out = new Vec3(out.x, mother.getY(), out.z);
        // The swallow is ended before become runs. become refuses a birth that carries a mother id
        // if the player is already a hatchling.
        SwallowSequence.endAlive(player, mother);
        become(player, mother.getType(), out, mother.getYRot(), mother.getUUID(), mother.getDisplayName(), true);
        // This holds whenever the player ends up a hatchling, including when become refused the
        // birth for that reason. The mother then loses her target and stops pathing.
        if (HatchlingState.isHatchling(player)) {
            mother.setTarget(null);
            mother.getNavigation().stop();
        }
    }

    /**
     * Returns false for a null type, otherwise become's result. A player who already possesses a
     * body is first returned to human. With no mother id, become skips its already-hatchling check
     * and shows no Mother line.
     */
    public static boolean becomeFromCommand(ServerPlayer player, EntityType<?> type, boolean baby) {
        if (type == null) {
            return false;
        }
        if (HatchlingState.isHatchling(player)) {
            HatchlingState.toHuman(player);
        }
        return become(player, type, player.position(), player.getYRot(), null, type.getDescription(), baby);
    }

    public static EntityType<?> resolveDinoType(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        // Normalises the input before matching, so "Blue_Velociraptor " becomes
        // "bluevelociraptor".
        String key = raw.trim().toLowerCase().replace("-", "").replace("_", "").replace(" ", "");
        // Known aliases map to lists of candidate ids, tried in order, which cover several
        // possible registry spellings.
        String[] ids = switch (key) {
            case "velociraptor", "raptor" -> new String[]{
                    "jurassicreborn:velociraptor"
            };
            case "velociraptorblue", "bluevelociraptor", "blue", "bluevelo" -> new String[]{
                    "jurassicreborn:velociraptorblue",
                    "jurassicreborn:velociraptor_blue",
                    "jurassicreborn:blue_velociraptor"
            };
            case "velociraptorcharlie", "charlievelociraptor", "charlie" -> new String[]{
                    "jurassicreborn:velociraptorcharlie",
                    "jurassicreborn:velociraptor_charlie"
            };
            case "velociraptordelta", "deltavelociraptor", "delta" -> new String[]{
                    "jurassicreborn:velociraptordelta",
                    "jurassicreborn:velociraptor_delta"
            };
            case "velociraptorecho", "echovelociraptor", "echo" -> new String[]{
                    "jurassicreborn:velociraptorecho",
                    "jurassicreborn:velociraptor_echo"
            };
            // Any other input yields two candidates. The first is the raw text lowercased, given
            // the jurassicreborn namespace if it has none. The second is the normalised key in
            // that namespace, so "T_Rex" tries "jurassicreborn:t_rex" and then
            // "jurassicreborn:trex".
            default -> new String[]{
                    raw.contains(":") ? raw.toLowerCase() : "jurassicreborn:" + raw.toLowerCase(),
                    "jurassicreborn:" + key
            };
        };
        // The first candidate that parses and is registered wins. tryParse gives null for
        // malformed text, such as text containing spaces, and that candidate is skipped.
        for (String id : ids) {
            var loc = ResourceLocation.tryParse(id);
            if (loc != null) {
                var opt = BuiltInRegistries.ENTITY_TYPE.getOptional(loc);
                if (opt.isPresent()) {
                    return opt.get();
                }
            }
        }
        // Fallback step: scans every jurassicreborn entity type and compares its path, with
        // underscores and hyphens removed, against the key. For example, "velociraptor_blue"
        // matches "velociraptorblue". The first match in registry order is returned.
        for (var entry : BuiltInRegistries.ENTITY_TYPE.entrySet()) {
            var id = entry.getKey().location();
            if (!"jurassicreborn".equals(id.getNamespace())) {
                continue;
            }
            String path = id.getPath().replace("_", "").replace("-", "");
            if (path.equals(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static boolean become(
            ServerPlayer player, EntityType<?> type, Vec3 out, float yaw,
            UUID motherId, Component motherName, boolean baby) {
        // Only births that carry a mother id are refused for an existing hatchling.
        if (HatchlingState.isHatchling(player) && motherId != null) {
            JRCarnivoreEat.LOGGER.warn("Birth ignored — {} already hatchling", player.getGameProfile().getName());
            return false;
        }
        ServerLevel level = player.serverLevel();
        // The human body is reset to full health, made vulnerable again and stripped of effects
        // before it is hidden.
        player.setHealth(player.getMaxHealth());
        player.setInvulnerable(false);
        player.removeAllEffects();
        // Stay in place (possession) — human body is hidden, dino is the result
        player.setInvisible(true);
        player.noPhysics = true;
        // Drops any leftover hatchling scale from the human body.
        clearScale(player);
        if (player.isPassenger()) {
            player.stopRiding();
        }

        DinosaurEntity body = null;
        // Any exception during creation is logged and treated like a missing type.
        try {
            Entity created = type.create(level);
            // A type that creates something other than a DinosaurEntity leaves body null, which
            // leads into the failure branch below.
            if (created instanceof DinosaurEntity dino) {
                body = dino;
                body.moveTo(out.x, out.y, out.z, yaw, 0.0F);
                // Babies start at age 0, adults at the species' maximum age
                if (baby) {
                    body.setAge(0);
                } else {
                    // If reading the species data fails, or it is null, the adult keeps the age
                    // the entity was created with.
                    try {
                        var data = body.getDinosaur();
                        if (data != null) {
                            body.setAge(data.getMaximumAge());
                        }
                    } catch (Exception ignored) {
                    }
                }
                body.setCustomName(player.getDisplayName());
                body.setCustomNameVisible(true);
                // The body's own AI is switched off. The two persistent tags mark it as possessed
                // and record which player owns it.
                body.setNoAi(true);
                body.setTarget(null);
                // A baby gets its size from HatchlingGrowth; an adult has the modifier removed so
                // it shows at full scale.
                if (baby) {
                    HatchlingGrowth.updateScaleOnly(body);
                } else {
                    clearScale(body);
                }
                body.getPersistentData().putBoolean("jrcarnivoreeat_possessed", true);
                body.getPersistentData().putUUID("jrcarnivoreeat_owner", player.getUUID());
                level.addFreshEntity(body);
                // Records the mother id, the body UUID and the numeric entity id against the
                // player. The announced-growth record for this player is then reset.
                HatchlingState.mark(player, motherId, body.getUUID(), body.getId());
                HatchlingGrowth.resetAnnounced(player.getUUID());
                // Moves the player on the server, then sends the client the same position with the
                // body's yaw, so the hidden player sits on the body.
                player.teleportTo(out.x, out.y, out.z);
                player.connection.teleport(out.x, out.y, out.z, yaw, 0.0F);
            }
        } catch (Exception ex) {
            JRCarnivoreEat.LOGGER.warn("Could not spawn hatchling body: {}", ex.toString());
        }

        // On failure, only invisibility and no-physics are undone, and the player is told the
        // spawn failed.
        if (body == null) {
            player.noPhysics = false;
            player.setInvisible(false);
            player.displayClientMessage(Component.literal("§cSpawn failed — dino type missing."), false);
            return false;
        }

        level.playSound(null, body.blockPosition(),
                ModSounds.BIRTH.get(), SoundSource.PLAYERS, 1.4F, 0.8F);
        if (baby) {
            player.displayClientMessage(Component.literal("§dYou ARE a hatchling ")
                    .append(type.getDescription())
                    .append(Component.literal("§d (half adult size). You will grow up! WASD to move.")), false);
        } else {
            player.displayClientMessage(Component.literal("§dYou ARE an adult ")
                    .append(type.getDescription())
                    .append(Component.literal("§d. WASD to move. Left-click to bite humans.")), false);
        }
        // The Mother line appears only for births that carry both a mother id and a name.
        if (motherName != null && motherId != null) {
            player.displayClientMessage(Component.literal("§7Mother: ").append(motherName), false);
        }
        player.displayClientMessage(Component.literal("§7§e/jreat state human §7= back to human."), false);
        JRCarnivoreEat.LOGGER.info("Hatchling possession: {} as {} (baby={})",
                player.getGameProfile().getName(), BuiltInRegistries.ENTITY_TYPE.getKey(type), baby);
        return true;
    }

    /**
     * With ADD_MULTIPLIED_TOTAL, the amount scale − 1 multiplies the final value by scale. For
     * example, scale 0.5 gives an amount of −0.5, which turns a base of 1.0 into 0.5. Entities
     * without a SCALE attribute are left alone.
     */
    public static void applyScale(LivingEntity entity, double scale) {
        AttributeInstance attr = entity.getAttribute(Attributes.SCALE);
        if (attr == null) {
            return;
        }
        // The old modifier is removed first, because the attribute rejects a second modifier with
        // the same id.
        attr.removeModifier(SCALE_MOD);
        attr.addPermanentModifier(new AttributeModifier(SCALE_MOD, scale - 1.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    public static void clearScale(LivingEntity entity) {
        AttributeInstance attr = entity.getAttribute(Attributes.SCALE);
        if (attr != null) {
            attr.removeModifier(SCALE_MOD);
        }
    }
}
