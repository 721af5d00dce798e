/*
 * Keeps one RaptorBrain per raptor, keyed by entity UUID, and feeds it NeoForge server events.
 * Brains are created lazily by ensureBrain on join, tick, player damage, door use or nearby noise.
 * Each entity tick attaches a DagerBrainGoal once and drives brain.tick. Every 20 game ticks the
 * level tick advances PackManager and drops brains whose entity is gone or dead. Death removes the
 * raptor from its pack and from the map before the surviving packmates are notified. Every handler
 * returns early when DAGER_ENABLED is off.
 */
package com.obbetro.eataddon.dager;

import com.obbetro.eataddon.ModCommonConfig;
import com.obbetro.eataddon.dager.ai.DagerBrainGoal;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

public class DagerEvents {
    /**
     * The whole map is passed to RaptorBrain.tick and PackManager.tick. It is a ConcurrentHashMap,
     * so the removeIf sweep and the handlers can all work on it.
     */
    private final Map<UUID, RaptorBrain> brains = new ConcurrentHashMap<>();

    /**
     * True only when the feature is on, the entity is a raptor, a brain already exists and that
     * brain reports active hunting. A raptor with no brain yet gives false and gets no brain
     * created here.
     */
    public boolean isDagerControlled(DinosaurEntity dino) {
        if (!ModCommonConfig.DAGER_ENABLED.getAsBoolean() || !RaptorKind.isRaptor(dino)) {
            return false;
        }
        RaptorBrain brain = brains.get(dino.getUUID());
        return brain != null && brain.isActivelyHunting();
    }

    /** Raptors eligible for AI; Dager takes over only when hunting. */
    public boolean isRaptorTracked(DinosaurEntity dino) {
        // Unlike isDagerControlled, this ignores brain state entirely.
        return ModCommonConfig.DAGER_ENABLED.getAsBoolean() && RaptorKind.isRaptor(dino);
    }

    @SubscribeEvent
    public void onJoin(EntityJoinLevelEvent event) {
        // Client-side joins are skipped so brains exist only on the server.
        if (event.getLevel().isClientSide() || !ModCommonConfig.DAGER_ENABLED.getAsBoolean()) return;
        if (!(event.getEntity() instanceof DinosaurEntity dino) || !RaptorKind.isRaptor(dino)) return;
        ensureBrain(dino);
    }

    @SubscribeEvent
    public void onEntityTick(EntityTickEvent.Post event) {
        if (!ModCommonConfig.DAGER_ENABLED.getAsBoolean()) return;
        if (!(event.getEntity() instanceof DinosaurEntity dino) || !RaptorKind.isRaptor(dino)) return;
        if (!(dino.level() instanceof ServerLevel level)) return;

        // The brain must exist before attachGoal, because the goal is built around it. After the
        // first success, attachGoal returns at once on its flag.
        RaptorBrain brain = ensureBrain(dino);
        attachGoal(dino, brain);

        // Full-rate thinking only near players; otherwise every 10 ticks
        boolean near = level.getNearestPlayer(dino, ModCommonConfig.DAGER_COMPLEX_RANGE.getAsDouble()) != null;
        // Example: with no player inside DAGER_COMPLEX_RANGE, a raptor thinks at tickCount 30 and
        // 40 and skips 31 to 39.
        if (near || dino.tickCount % 10 == 0) {
            brain.tick(level, dino, brains);
        }
    }

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (!ModCommonConfig.DAGER_ENABLED.getAsBoolean()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Runs when game time is 20, 40 and so on, and skips the ticks in between.
        if (level.getGameTime() % 20L != 0L) return;

        PackManager.get().tick(level, brains);
        brains.keySet().removeIf(id -> {
            Entity e = level.getEntity(id);
            // If the entity is not in this level, every server level is queried until one returns
            // it, so a raptor in another dimension keeps its brain.
            for (ServerLevel other : level.getServer().getAllLevels()) if (e == null) e = other.getEntity(id);
            if (!(e instanceof DinosaurEntity dino) || !dino.isAlive()) {
                // Pruned raptors also leave PackManager, so packs never keep a member whose brain
                // is gone.
                PackManager.get().onRaptorRemoved(id);
                return true;
            }
            return false;
        });
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onRaptorHurt(LivingDamageEvent.Post event) {
        if (!ModCommonConfig.DAGER_ENABLED.getAsBoolean()) return;
        if (!(event.getEntity() instanceof DinosaurEntity dino) || !RaptorKind.isRaptor(dino)) return;
        if (!(dino.level() instanceof ServerLevel level)) return;
        // getEntity returns the causing entity, so a player's projectile counts as well as a
        // direct hit.
        if (!(event.getSource().getEntity() instanceof Player player)) return;

        RaptorBrain brain = ensureBrain(dino);
        brain.onHurtByPlayer(player, level);

        // Ranged attacks are guessed from the text form of the held item. Example: any hit while
        // holding an item whose name contains "rifle" raises the alarm, even a melee hit.
        String itemId = player.getMainHandItem().getItem().toString().toLowerCase();
        boolean ranged = event.getSource().is(DamageTypeTags.IS_PROJECTILE)
            || itemId.contains("gun") || itemId.contains("rifle") || itemId.contains("pistol")
            || itemId.contains("bow") || itemId.contains("crossbow");
        if (ranged) {
            // Marks the alert as a gunshot and centres it on the shooter, not on the raptor, with
            // a 28-block reach.
            alertNearby(level, player.position(), true, 28.0);
        }
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (!ModCommonConfig.DAGER_ENABLED.getAsBoolean()) return;
        if (!(event.getEntity() instanceof DinosaurEntity dino) || !RaptorKind.isRaptor(dino)) return;
        if (!(dino.level() instanceof ServerLevel level)) return;

        // The pack is read before onRaptorRemoved so the survivors can still be reached
        // afterwards. The dead raptor's brain is removed first, so it finds nothing in the loop.
        PackHunt pack = PackManager.get().packOf(dino.getUUID());
        PackManager.get().onRaptorRemoved(dino.getUUID());
        brains.remove(dino.getUUID());
        if (pack == null) return;

        for (UUID memberId : pack.members()) {
            RaptorBrain brain = brains.get(memberId);
            if (brain != null) {
                brain.onPackmateDied(level);
            }
        }
    }

    @SubscribeEvent
    public void onDoorInteract(PlayerInteractEvent.RightClickBlock event) {
        if (!ModCommonConfig.DAGER_ENABLED.getAsBoolean() || event.getLevel().isClientSide()) return;
        BlockState state = event.getLevel().getBlockState(event.getPos());
        if (!(state.getBlock() instanceof DoorBlock)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        Player player = event.getEntity();
        BlockPos pos = event.getPos();
        // The search box reaches hearingRange in every direction around the door. With a
        // detectionMul of 1.0 that is 28 blocks.
        AABB box = new AABB(pos).inflate(DetectionUtil.hearingRange(AiDifficulty.fromConfig(ModCommonConfig.DAGER_DIFFICULTY.get())));

        // Raptors in range that had no brain get one created here.
        for (DinosaurEntity raptor : level.getEntitiesOfClass(DinosaurEntity.class, box, RaptorKind::isRaptor)) {
            RaptorBrain brain = ensureBrain(raptor);
            brain.onDoorUsed(pos, player, level.getGameTime());
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!ModCommonConfig.DAGER_ENABLED.getAsBoolean()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Any block break alerts raptors within 16 blocks as a non-gunshot noise, whoever broke
        // it.
        alertNearby(level, Vec3.atCenterOf(event.getPos()), false, 16.0);
    }

    private void alertNearby(ServerLevel level, Vec3 at, boolean gunshot, double range) {
        // Inflating a point gives a cube with sides of 2 * range, so raptors in its corners lie
        // slightly beyond range yet are still alerted.
        AABB box = new AABB(at, at).inflate(range);
        for (DinosaurEntity raptor : level.getEntitiesOfClass(DinosaurEntity.class, box, RaptorKind::isRaptor)) {
            ensureBrain(raptor).onHeardThreat(at, level.getGameTime(), gunshot);
        }
    }

    private RaptorBrain ensureBrain(DinosaurEntity dino) {
        // computeIfAbsent rolls the personality only once per UUID. Apex species roll with the
        // apex flag set.
        return brains.computeIfAbsent(dino.getUUID(), id -> {
            RaptorPersonality personality = RaptorPersonality.rollFor(RaptorKind.isApexSpecies(dino));
            return new RaptorBrain(id, personality);
        });
    }

    private void attachGoal(DinosaurEntity dino, RaptorBrain brain) {
        // The flag avoids scanning the goal list on every tick.
        if (brain.isGoalAttached()) {
            return;
        }
        // If a DagerBrainGoal is already on the selector, only the flag is set, so no second goal
        // is added.
        for (WrappedGoal wrapped : dino.goalSelector.getAvailableGoals()) {
            if (wrapped.getGoal() instanceof DagerBrainGoal) {
                brain.setGoalAttached(true);
                return;
            }
        }
        dino.goalSelector.addGoal(1, new DagerBrainGoal(dino, brain));
        brain.setGoalAttached(true);
    }
}
