/*
 * Runs the timed change of a bitten player into a hatchling of a given dinosaur. `start` records
 * the victim in an in-memory map and mirrors the same facts into the player's persistent NBT. The
 * server tick handler then walks that map each tick: it scales the victim down, keeps slowness and
 * nausea on them and sends a notice each minute. Once the duration has passed, it removes the
 * entry, clears the tags and looks up the mother. If the mother is alive it hands off to
 * `BirthSequence.complete`; otherwise it restores the player's scale.
 */
package com.obbetro.eataddon.swallow;

import com.obbetro.eataddon.JRCarnivoreEat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

/**
 * 3-minute bite transformation: victim shrinks, is slowed and dizzy, then becomes
 * a hatchling of the mother dino (possession birth).
 */
public final class HatchlingConvert {
    /**
     * 20 ticks per second × 60 × 3 = 3600 ticks.
     */
    public static final int DURATION_TICKS = 20 * 60 * 3;

    private static final String TAG_CONVERT = "jrcarnivoreeat_converting";
    private static final String TAG_MOTHER_BODY = "jrcarnivoreeat_convert_mother";
    private static final String TAG_START = "jrcarnivoreeat_convert_start";

    /**
     * Keyed by victim UUID; the tick handler both reads and removes entries, so only this map
     * drives progress.
     */
    private static final Map<UUID, ConvertState> ACTIVE = new ConcurrentHashMap<>();

    private HatchlingConvert() {
    }

    /**
     * True if the player is tracked in memory or still carries the persistent flag, so a leftover
     * tag alone also blocks a new conversion.
     */
    public static boolean isConverting(Player player) {
        return player != null && (ACTIVE.containsKey(player.getUUID())
                || player.getPersistentData().getBoolean(TAG_CONVERT));
    }

    public static void start(ServerPlayer victim, DinosaurEntity motherBody, ServerPlayer biter) {
        if (victim == null || motherBody == null) {
            return;
        }
        // Blocks a second bite from restarting or stacking a conversion on a player who is already
        // converting or already a hatchling.
        if (HatchlingState.isHatchling(victim) || isConverting(victim)) {
            return;
        }
        // Stores both the numeric entity id, for a fast lookup, and the UUID, to confirm that the
        // id still belongs to the same dinosaur.
        ConvertState state = new ConvertState(motherBody.getUUID(), motherBody.getId(),
                biter != null ? biter.getUUID() : null, victim.tickCount);
        ACTIVE.put(victim.getUUID(), state);
        var data = victim.getPersistentData();
        data.putBoolean(TAG_CONVERT, true);
        data.putUUID(TAG_MOTHER_BODY, motherBody.getUUID());
        data.putInt(TAG_START, victim.tickCount);
        victim.displayClientMessage(Component.literal("§cYou were bitten! §7You will become a hatchling in §e3 minutes§7…"), false);
        if (biter != null) {
            biter.displayClientMessage(Component.literal("§a")
                    .append(victim.getDisplayName())
                    .append(Component.literal(" §ais turning into your hatchling (3 min).")), false);
        }
        victim.server.getPlayerList().broadcastSystemMessage(
                Component.literal("§c").append(victim.getDisplayName())
                        .append(Component.literal(" was bitten and is transforming…")), false);
    }

    /**
     * Full cancel: drops the tracking entry, the tags and the scale change.
     */
    public static void clear(ServerPlayer player) {
        ACTIVE.remove(player.getUUID());
        var data = player.getPersistentData();
        data.remove(TAG_CONVERT);
        data.remove(TAG_MOTHER_BODY);
        data.remove(TAG_START);
        BirthSequence.clearScale(player);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (ACTIVE.isEmpty()) {
            return;
        }
        var it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            // Victims who are not online are skipped, and their entry stays in the map.
            ServerPlayer victim = event.getServer().getPlayerList().getPlayer(entry.getKey());
            if (victim == null) {
                continue;
            }
            ConvertState state = entry.getValue();
            int elapsed = victim.tickCount - state.startTick;
            // If `tickCount` has dropped below the stored start, the timer restarts from zero
            // instead of counting negative.
            if (elapsed < 0) {
                state.startTick = victim.tickCount;
                elapsed = 0;
            }
            // For example, elapsed 1800 gives progress 0.5 and a scale of 0.75.
            float progress = Math.min(1.0F, elapsed / (float) DURATION_TICKS);
            // Shrink gradually (1.0 -> 0.5)
            BirthSequence.applyScale(victim, 1.0 - 0.5 * progress);
            // Slowness + nausea (2.5s) reapplied every 2s
            if (elapsed % 40 == 0) {
                victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 50, 0, false, false, true));
                victim.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 50, 0, false, false, true));
            }
            // This fires at 1200 and 2400 ticks, showing 2 and then 1 minutes left; it never fires
            // at 3600, where the conversion finishes instead.
            if (elapsed > 0 && elapsed % (20 * 60) == 0 && elapsed < DURATION_TICKS) {
                int minsLeft = (DURATION_TICKS - elapsed) / (20 * 60);
                victim.displayClientMessage(Component.literal("§cTransforming… §e"
                        + Math.max(1, minsLeft) + " min §cleft"), true);
            }
            if (elapsed < DURATION_TICKS) {
                continue;
            }
            // The entry is removed before the outcome is decided, so a failed lookup is not
            // retried on later ticks.
            it.remove();
            ServerPlayer biter = null;
            // Only the tags are cleared here; the scale stays in place until one of the two
            // branches below resets it.
            clearTagsOnly(victim);
            DinosaurEntity mother = findMother(victim.serverLevel(), state);
            if (mother == null || !mother.isAlive()) {
                BirthSequence.clearScale(victim);
                victim.displayClientMessage(Component.literal("§cTransformation failed — mother dino gone. You stay human."), false);
                continue;
            }
            BirthSequence.clearScale(victim);
            BirthSequence.complete(victim, mother);
            if (state.biterId != null) {
                biter = event.getServer().getPlayerList().getPlayer(state.biterId);
            }
            if (biter != null) {
                biter.displayClientMessage(Component.literal("§a")
                        .append(victim.getDisplayName())
                        .append(Component.literal(" §ais now your hatchling!")), false);
            }
            JRCarnivoreEat.LOGGER.info("Convert complete: {} → hatchling of {}",
                    victim.getGameProfile().getName(), mother.getName().getString());
        }
    }

    /**
     * Unlike `clear`, this leaves both the map, whose entry the iterator already removed, and the
     * scale untouched.
     */
    private static void clearTagsOnly(ServerPlayer player) {
        var data = player.getPersistentData();
        data.remove(TAG_CONVERT);
        data.remove(TAG_MOTHER_BODY);
        data.remove(TAG_START);
    }

    /**
     * Searches only the victim's current level. The id match must also agree on UUID, because
     * entity ids can be reused. If that fails, it falls back to a scan of all entities by UUID,
     * and returns null if none is found.
     */
    private static DinosaurEntity findMother(ServerLevel level, ConvertState state) {
        var ent = level.getEntity(state.motherEntityId);
        if (ent instanceof DinosaurEntity dino && dino.getUUID().equals(state.motherBodyId)) {
            return dino;
        }
        for (var e : level.getAllEntities()) {
            if (e.getUUID().equals(state.motherBodyId) && e instanceof DinosaurEntity dino) {
                return dino;
            }
        }
        return null;
    }

    private static final class ConvertState {
        final UUID motherBodyId;
        final int motherEntityId;
        final UUID biterId;
        /**
         * This is the only mutable field; it changes when the tick handler resets the timer.
         */
        int startTick;

        ConvertState(UUID motherBodyId, int motherEntityId, UUID biterId, int startTick) {
            this.motherBodyId = motherBodyId;
            this.motherEntityId = motherEntityId;
            this.biterId = biterId;
            this.startTick = startTick;
        }
    }
}
