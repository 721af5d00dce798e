package com.obbetro.eataddon;

import com.obbetro.eataddon.ai.CarnivoreHuntPlayerGoal;
import com.obbetro.eataddon.ai.SwallowPreyGoal;
import com.obbetro.eataddon.swallow.HatchlingConvert;
import com.obbetro.eataddon.swallow.HatchlingState;
import com.obbetro.eataddon.swallow.SwallowInterior;
import com.obbetro.eataddon.swallow.SwallowPhase;
import com.obbetro.eataddon.swallow.SwallowSequence;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

/**
 * Predator (carnivore) entities hunt PLAYERS.
 * They target the nearest valid player within a configurable range, chase, and attack.
 * When a hunted player's health hits zero, they are swallowed (throat → stomach → digested).
 */
public class CarnivoreEatEvents {

    /** Damage type key for the final kill once the player is digested. */
    public static final ResourceKey<DamageType> EATEN_DAMAGE = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("jrcarnivoreeat", "eaten"));

    /**
     * Pluggable hook that starts a swallow for the given request.
     * Replaced by the constructor with one that begins the swallow unless the
     * player is already being eaten.
     */
    public static java.util.function.Consumer<PredatorForceSystem.EatRequest> FORCE_EAT =
            req -> { /* no-op default; replaced at setup */ };

    /**
     * Each construction replaces the static FORCE_EAT hook with one bound to this instance's maps,
     * so the most recently constructed instance handles force-eat requests. Null requests, players
     * already in a sequence and players being finished off are ignored.
     */
    public CarnivoreEatEvents() {
        FORCE_EAT = req -> {
            if (req == null || req.player() == null || req.dino() == null) return;
            if (swallowing.containsKey(req.player().getUUID())) return;
            if (finishingEat.contains(req.player().getUUID())) return;
            beginSwallow(req.player(), req.dino());
        };
    }

    /**
     * Player UUID to active swallow. While an entry exists, the damage and death hooks hold the
     * player alive.
     */
    private final java.util.Map<UUID, SwallowState> swallowing = new ConcurrentHashMap<>();
    /**
     * Holds a player UUID only for the duration of the final hurt/kill call. The try/finally
     * blocks remove it again, and while it is present the damage and death hooks let the death
     * through.
     */
    private final java.util.Set<UUID> finishingEat = ConcurrentHashMap.newKeySet();

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof DinosaurEntity dino)) return;
        tryAttachHuntGoal(dino);
    }

    /**
     * Active hunting pass — forces predators to target the nearest valid player.
     * This runs independent of goal.canUse() so it picks a target even when the goal doesn't.
     */
    @SubscribeEvent
    public void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof DinosaurEntity dino)) return;
        if (dino.level().isClientSide()) return;

        // Re-attach goal periodically in case the dino changed eligibility (grew up, growth stage...)
        if (dino.tickCount % 20 == 0) tryAttachHuntGoal(dino);

        if (!CarnivoreUtil.canHuntPlayers(dino)) return;

        double range = ModCommonConfig.HUNT_RANGE.getAsDouble();
        AABB box = dino.getBoundingBox().inflate(range);
        List<Player> players = dino.level().getEntitiesOfClass(
                Player.class, box, p -> CarnivoreUtil.isValidPrey(dino, p));
        if (players.isEmpty()) return;

        // Nearest valid player
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player p : players) {
            double dist = dino.distanceToSqr(p);
            if (dist < best) { best = dist; nearest = p; }
        }
        if (nearest == null) return;

        forceSetTarget(dino, nearest);

        double eatRange = ModCommonConfig.PROXIMITY_EAT_RANGE.getAsDouble();
        double dist = dino.distanceTo(nearest);
        // The 0.75 margin extends the configured eat range, and the 12-tick gate limits these
        // contact attacks to at most one every 12 ticks per dino.
        if (dist <= eatRange + 0.75 && dino.tickCount % 12 == 0) {
            if (nearest instanceof ServerPlayer sp
                    && !swallowing.containsKey(sp.getUUID())
                    && !finishingEat.contains(sp.getUUID())) {
                boolean hit = dino.doHurtTarget(sp);
                // If the dino's own attack did not land, a flat 4 damage as a mob attack still
                // applies.
                if (!hit) {
                    sp.hurt(dino.damageSources().mobAttack(dino), 4f);
                    try { dino.setAnimation(net.vit.jurassicreborn.client.render.entity.animation.EntityAnimation.ATTACKING.get()); }
                    catch (Exception ignored) {}
                }
            }
        }
    }

    /** Invoke Mob#setTarget via a private lookup, falling back to a direct call. */
    private static void forceSetTarget(DinosaurEntity dino, LivingEntity target) {
        try {
            // Looks up Mob's own setTarget via invokespecial, skipping any override in
            // DinosaurEntity. Any failure here falls back to the ordinary virtual call below.
            MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(Mob.class, MethodHandles.lookup());
            MethodHandle handle = lookup.findSpecial(Mob.class, "setTarget",
                    MethodType.methodType(void.class, LivingEntity.class), DinosaurEntity.class);
            handle.invoke(dino, target);
        } catch (Throwable ignored) {
            dino.setTarget(target);
        }
    }

    private static void tryAttachHuntGoal(DinosaurEntity dino) {
        // Attach the swallow goal to dinos it applies to.
        if (SwallowPreyGoal.appliesTo(dino) && !hasSwallowPreyGoal(dino)) {
            dino.goalSelector.addGoal(2, new SwallowPreyGoal(dino));
        }

        if (!ModCommonConfig.ENABLE_PLAYER_HUNTING.getAsBoolean()) return;
        if (!CarnivoreUtil.eatsMeat(dino)) return;
        if (hasHuntGoal(dino)) return;
        // The hasHuntGoal check above keeps the periodic re-attach from stacking duplicate goals.
        dino.targetSelector.addGoal(1, new CarnivoreHuntPlayerGoal(dino));
    }

    private static boolean hasHuntGoal(DinosaurEntity dino) {
        for (WrappedGoal g : dino.targetSelector.getAvailableGoals()) {
            if (g.getGoal() instanceof CarnivoreHuntPlayerGoal) return true;
        }
        return false;
    }

    private static boolean hasSwallowPreyGoal(DinosaurEntity dino) {
        for (WrappedGoal g : dino.goalSelector.getAvailableGoals()) {
            if (g.getGoal() instanceof SwallowPreyGoal) return true;
        }
        return false;
    }

    // ---- lethal hit starts the swallow -----------------------------------

    /**
     * Once incoming predator damage would drop the player's health to zero,
     * swallow instead of dying (no absorption hearts either).
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLivingDamage(LivingDamageEvent.Pre event) {
        if (!ModCommonConfig.SWALLOW_ON_KILL.getAsBoolean()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // While the swallow sequence owns this player, block all other damage:
        // death must only ever come from the EATEN damage or the final kill.
        if (swallowing.containsKey(player.getUUID()) || finishingEat.contains(player.getUUID())) {
            // Non-EATEN damage is zeroed while the player is mid-swallow. While finishing,
            // everything passes so the final hit can kill.
            if (!event.getSource().is(EATEN_DAMAGE) && !finishingEat.contains(player.getUUID())) {
                event.setNewDamage(0f);
            }
            return;
        }
        DinosaurEntity dino = resolveDinosaurAttacker(event.getSource());
        if (dino == null || !CarnivoreUtil.eatsMeat(dino)) return;
        // Protected players (creative, hatchlings, conversions, owner) are never swallowed here.
        if (!CarnivoreUtil.isValidPrey(dino, player)) return;

        float absorb = player.getAbsorptionAmount();
        // Would this hit drop them below 0? (health + absorption must cover it)
        float remaining = player.getHealth() + absorb - event.getNewDamage();
        if (remaining > 0f) return; // not lethal yet — let normal combat play out

        // Lethal hit: no damage, no absorption, straight to the swallow.
        event.setNewDamage(0f);
        // Absorption is cleared so it cannot carry over into the sequence.
        player.setAbsorptionAmount(0f);
        beginSwallow(player, dino);
    }

    /**
     * Carnivores EAT valid prey instead of killing it. Instead of letting vanilla
     * lethal damage kill the player, cancel death and swallow them.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The final kill after the sequence: let the death through.
        if (finishingEat.contains(player.getUUID())) return;
        // Already mid-sequence? protect them, keep holding.
        if (swallowing.containsKey(player.getUUID())) {
            // Health is raised from 0 to 1 so a cancelled death does not leave a living player at
            // zero health.
            event.setCanceled(true);
            if (player.getHealth() <= 0f) player.setHealth(1f);
            return;
        }

        DinosaurEntity dino = resolveDinosaurAttacker(event.getSource());
        // Falls back to a meat-eating dino within an 8-block box that is targeting the player or
        // standing closer than 5 blocks.
        if (dino == null) dino = findNearbyHuntingCarnivore(player);
        if (dino == null || !CarnivoreUtil.eatsMeat(dino)) return;

        // Swallow only when configured to.
        if (!ModCommonConfig.SWALLOW_ON_KILL.getAsBoolean()) {
            // Standard kill is fine — just apply food benefit before death handles it.
            applyEatEffects(dino, player);
            return;
        }

        // Protected players (creative, hatchlings, conversions, owner) die as usual.
        if (!CarnivoreUtil.isUnprotected(dino, player)) return;

        // Cancel the death and start the swallow: throat → stomach → digested.
        event.setCanceled(true);
        if (player.getHealth() <= 0f) player.setHealth(1f);
        player.setAbsorptionAmount(0f);
        beginSwallow(player, dino);
        JRCarnivoreEat.LOGGER.info("Eat sequence started: {} eaten by {}",
                player.getGameProfile().getName(), dino.getName().getString());
    }

    /** Drives the swallow sequence each server tick until the player is digested. */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        if (swallowing.isEmpty()) return;
        // Entries are removed through the iterator, which the ConcurrentHashMap entry set supports
        // during iteration.
        Iterator<java.util.Map.Entry<UUID, SwallowState>> it = swallowing.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<UUID, SwallowState> entry = it.next();
            SwallowState state = entry.getValue();
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(entry.getKey());
            DinosaurEntity dino = findDinosaur(event.getServer(), state);

            // Player is gone — drop the entry.
            if (player == null) {
                it.remove();
                continue;
            }
            // Dino is gone/dead — abort: release the sequence, then kill the player.
            if (dino == null || !dino.isAlive() || dino.isCarcass()) {
                SwallowSequence.end(player);
                // The entry is removed before the player is marked as finishing, so the hooks see
                // only the finishing state during the kill.
                it.remove();
                // Marked as finishing so the damage and death hooks let it through.
                finishingEat.add(player.getUUID());
                try {
                    // Maximum damage, then kill() if the player still survived it.
                    player.hurt(player.damageSources().generic(), Float.MAX_VALUE);
                    if (!player.isDeadOrDying()) player.kill();
                } finally {
                    finishingEat.remove(player.getUUID());
                }
                continue;
            }

            // Keep the eating animation cycling while the prey is being swallowed.
            if (state.ticksLeft % 10 == 0) {
                dino.setAnimation(net.vit.jurassicreborn.client.render.entity.animation.EntityAnimation.EATING.get());
            }

            // True means the sequence ended by itself and this map entry is no longer needed.
            boolean born = SwallowSequence.tick(player, dino, state);

            if (born) {
                // The sequence finished on its own — drop the entry.
                it.remove();
                continue;
            } else if (state.phase == SwallowPhase.THROAT) {
                // The throat countdown is decremented here; stomach handling is skipped for that
                // tick.
                state.ticksLeft--;
                continue;
            }
            if (state.phase != SwallowPhase.STOMACH) continue;

            // ---- Stomach: raise the acid until digestion completes — death is the last step ----
            boolean digested = state.tickDigest();
            // Flood the acid gradually in proportion to digestion progress: by the
            // end the whole chamber is full, but the player sees it rise
            // over time instead of an instant fill.
            SwallowInterior.Chamber chamber = SwallowInterior.get(player.getUUID());
            if (chamber != null) {
                int maxLayers = SwallowInterior.maxAcidLayers(chamber);
                float digProg = state.digestProgress();
                // At least one layer right after entering the stomach; scale the
                // rest with digestion so the chamber still rises over time.
                int targetLayers = digProg >= 1f ? maxLayers
                        : Math.max(1, Math.min(maxLayers, 1 + (int) Math.floor(digProg * (maxLayers - 1))));
                // The acid only ever rises. The message is skipped for the first layer.
                if (targetLayers > state.acidLayers()) {
                    SwallowInterior.fillAcidUpTo(player, targetLayers);
                    state.setAcidLayers(targetLayers);
                    if (targetLayers > 1) {
                        player.displayClientMessage(Component.literal(
                                "§2The acid rises... §7(" + Math.round(digProg * 100) + "% digested)"), true);
                    }
                }
            }
            if (digested) {
                SwallowSequence.end(player); // release + restore BEFORE the final death
                it.remove();
                // Guaranteed death via EATEN damage — marked so the hooks let it through.
                finishingEat.add(player.getUUID());
                try {
                    // Throws if the EATEN damage type is not registered; the finally still clears
                    // the finishing mark.
                    net.minecraft.core.Holder<DamageType> type =
                            player.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                                    .getHolderOrThrow(EATEN_DAMAGE);
                    // The dino is the attacker of the final damage source.
                    player.hurt(new DamageSource(type, dino), Float.MAX_VALUE);
                    if (!player.isDeadOrDying()) player.kill();
                } finally {
                    finishingEat.remove(player.getUUID());
                }
                JRCarnivoreEat.LOGGER.info("Digested: {} by {}",
                        player.getGameProfile().getName(), dino.getName().getString());
            }
        }
    }

    // ---- helpers ----------------------------------------------------------

    private void beginSwallow(ServerPlayer player, DinosaurEntity dino) {
        // A second swallow for the same player is ignored.
        if (swallowing.containsKey(player.getUUID())) return;
        // Protected statuses: hatchlings / converters are never swallowed.
        if (HatchlingState.isHatchling(player) || HatchlingConvert.isConverting(player)) return;
        // Flush any contact state so it can't fire mid-swallow.
        if (JRCarnivoreEat.FORCE_SYSTEM != null) JRCarnivoreEat.FORCE_SYSTEM.clearContact(player.getUUID());
        // Throat length comes from config, with a floor of 15 ticks.
        int throatTicks = Math.max(15, ModCommonConfig.THROAT_SLIDE_TICKS.getAsInt());
        // The dino is stored by UUID and dimension and resolved again on every tick.
        swallowing.put(player.getUUID(), new SwallowState(dino.getUUID(), dino.level().dimension(), throatTicks));
        // Make sure the DinosaurEntity's own goal system stops chasing.
        dino.setTarget(null);
        applyEatEffects(dino, player);
        // Begin the swallow sequence.
        SwallowSequence.start(player, dino);
        JRCarnivoreEat.LOGGER.info("Swallow started (throat→stomach): {} by {}",
                player.getGameProfile().getName(), dino.getName().getString());
    }

    /** Small hunger benefit for the killer + eating animation and sound. */
    private static void applyEatEffects(DinosaurEntity dino, ServerPlayer player) {
        // A metabolism failure must not stop the swallow, so it is ignored.
        try { dino.getMetabolism().eat(ModCommonConfig.FOOD_ON_EAT.getAsInt()); } catch (Exception ignored) {}
        try { dino.setAnimation(net.vit.jurassicreborn.client.render.entity.animation.EntityAnimation.EATING.get()); } catch (Exception ignored) {}
        // A null player argument plays the sound to every nearby player.
        dino.level().playSound(null, dino.blockPosition(), net.minecraft.sounds.SoundEvents.GENERIC_EAT,
                net.minecraft.sounds.SoundSource.HOSTILE, 1.0f, 0.8f);
    }

    /** Find the DinosaurEntity a damage source ultimately came from (direct or ridden mount). */
    private static DinosaurEntity resolveDinosaurAttacker(DamageSource source) {
        // Checked in order: the attacker, then the direct entity, then the vehicle a living
        // attacker is riding.
        if (source.getEntity() instanceof DinosaurEntity d) return d;
        if (source.getDirectEntity() instanceof DinosaurEntity d) return d;
        if (source.getEntity() instanceof LivingEntity living && living.getVehicle() instanceof DinosaurEntity vehicle) {
            return vehicle;
        }
        return null;
    }

    /** Fallback: a carnivore dino actively hunting/standing near this player. */
    private static DinosaurEntity findNearbyHuntingCarnivore(ServerPlayer player) {
        AABB box = player.getBoundingBox().inflate(8.0);
        List<DinosaurEntity> list = player.level().getEntitiesOfClass(DinosaurEntity.class, box,
                d -> CarnivoreUtil.eatsMeat(d) && d.isAlive() && !d.isCarcass()
                        && (d.getTarget() == player || d.distanceTo(player) < 5.0));
        DinosaurEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (DinosaurEntity d : list) {
            double dist = d.distanceToSqr(player);
            if (dist < bestDist) { bestDist = dist; best = d; }
        }
        return best;
    }

    /** Resolve the swallowing dino (checks the dimension it was in when swallowed). */
    private static DinosaurEntity findDinosaur(MinecraftServer server, SwallowState state) {
        // Only the dimension recorded at swallow time is searched. A dino that left it counts as
        // gone, and the player is killed.
        net.minecraft.server.level.ServerLevel level = server.getLevel(state.dimension);
        if (level == null) return null;
        net.minecraft.world.entity.Entity e = level.getEntity(state.dinosaurId);
        return e instanceof DinosaurEntity d ? d : null;
    }

    /** Per-swallow state. Implements the central sequence's state view. */
    private static final class SwallowState implements SwallowSequence.SwallowStateView {
        private final UUID dinosaurId;
        private final ResourceKey<Level> dimension;
        private SwallowPhase phase = SwallowPhase.THROAT;
        private int ticksLeft;
        private int digestElapsed;
        private int digestTotal;
        private int acidLayers;

        private SwallowState(UUID dinosaurId, ResourceKey<Level> dimension, int ticksLeft) {
            this.dinosaurId = dinosaurId;
            this.dimension = dimension;
            this.ticksLeft = ticksLeft;
        }

        @Override public SwallowPhase phase() { return phase; }
        @Override public int ticksLeft() { return ticksLeft; }

        @Override
        public void enterStomach(int digestTicks) {
            phase = SwallowPhase.STOMACH;
            ticksLeft = 0;
            digestElapsed = 0;
            // Clamped to at least 1 so progress never divides by zero. A value of 0 digests on the
            // first tickDigest.
            digestTotal = Math.max(1, digestTicks);
            acidLayers = 0;
        }

        @Override
        public float digestProgress() {
            // Progress is 0 outside the stomach.
            if (phase != SwallowPhase.STOMACH || digestTotal <= 0) return 0f;
            return Math.min(1f, (float) digestElapsed / digestTotal);
        }

        @Override
        public boolean tickDigest() {
            if (phase != SwallowPhase.STOMACH) return false;
            digestElapsed++;
            // Example: with digestTotal 100 this returns true on the 100th call.
            return digestElapsed >= digestTotal;
        }

        @Override public int acidLayers() { return acidLayers; }
        /**
         * Negative values are clamped to 0.
         */
        @Override public void setAcidLayers(int layers) { this.acidLayers = Math.max(0, layers); }
    }
}
