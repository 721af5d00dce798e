package com.obbetro.eataddon.swallow;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.vit.jurassicreborn.common.entities.EntityUtils.GrowthStage;

/**
 * Player-driven growth for hatchlings.
 *
 * <p>Growth is driven from {@link HatchlingPossession#onPlayerTick}: every
 * {@link #GROW_INTERVAL} ticks the body's age is advanced so that it reaches
 * its maximum age after {@link #PULSES_TO_ADULT} pulses.
 *
 * <h3>Model size growth</h3>
 * The body's scale attribute is set from {@link DinosaurEntity#getAgePercentage()},
 * going from {@link #BABY_SCALE} to full size, and divided by
 * {@link #jrRelativeToAdult(DinosaurEntity, double)} so the result does not depend
 * on the animal's own infant/adult scale settings.
 */
public final class HatchlingGrowth {

    /**
     * Scale of a newborn body relative to adult size, and also the lowest movement-speed
     * multiplier; the curve runs linearly from 0.5 at 0% age to 1.0 at 100%.
     */
    public static final double BABY_SCALE = 0.5;

    /** 2 seconds at 20 t/s. */
    private static final int GROW_INTERVAL = 40;
    /**
     * Each pulse adds maxAge / 200, rounded down and at least 1. With maxAge 1000 that is 5 per
     * pulse, so 200 pulses × 40 ticks = 8000 ticks (400 s). Rounding down or the minimum of 1 can
     * change the pulse count, e.g. maxAge 150 takes 150 pulses.
     */
    private static final int PULSES_TO_ADULT = 200;

    /**
     * Keyed by player UUID, while LAST_SCALE is keyed by body UUID.
     */
    private static final Map<UUID, GrowthStage> LAST_STAGE = new ConcurrentHashMap<>();

    /** Last attribute value we wrote per body, to skip redundant writes & syncs. */
    private static final Map<UUID, Double> LAST_SCALE = new ConcurrentHashMap<>();

    private HatchlingGrowth() {}

    public static void resetAnnounced(UUID playerId) {
        LAST_STAGE.remove(playerId);
    }

    /** Forget a body's cached scale (on respawn / new body). */
    public static void clearScaleCache(UUID bodyId) {
        if (bodyId != null) LAST_SCALE.remove(bodyId);
    }

    /** Growth tick every {@link #GROW_INTERVAL} ticks, called from the possession loop. */
    public static void tick(ServerPlayer player, DinosaurEntity body) {
        // Paced by the player's own tick counter, not the body's or the level's.
        if (player.tickCount % GROW_INTERVAL != 0) return;
        try {
            Dinosaur data = body.getDinosaur();
            // With no dinosaur data the max age falls back to 1000; max(1, …) keeps a zero or
            // negative max age from stalling growth.
            int maxAge = data != null ? Math.max(1, data.getMaximumAge()) : 1000;
            int add = Math.max(1, maxAge / PULSES_TO_ADULT);
            // Clamped so the age never passes the maximum.
            int next = Math.min(maxAge, body.getDinosaurAge() + add);
            body.setAge(next);
            body.increaseGrowthSpeed();
        } catch (Exception ignored) {
        }
        // Runs even if the age update threw, so scale and stage still follow the current age.
        updateScaleOnly(body);

        GrowthStage stage = body.getGrowthStage();
        GrowthStage prev = LAST_STAGE.put(player.getUUID(), stage);
        // The first pulse after a reset only records the stage, because prev is null, so no
        // message is shown. Reaching SKELETON is never announced.
        if (prev != null && prev != stage && stage != GrowthStage.SKELETON) {
            player.displayClientMessage(Component.literal(
                    "§aYou grew! §fNow: §e" + stage.name().toLowerCase()), false);
        }
        // Adults have their scale cleared on every pulse, and their cache entry is dropped.
        if (stage == GrowthStage.ADULT) {
            BirthSequence.clearScale(body);
            LAST_SCALE.remove(body.getUUID());
        }
    }

    /**
     * Set the body's scale attribute to match its current age. Adults get
     * their scale cleared. Writes that barely change the value are skipped
     * to avoid spamming the entity sync packet.
     */
    public static void updateScaleOnly(DinosaurEntity body) {
        if (body.getGrowthStage() == GrowthStage.ADULT) {
            BirthSequence.clearScale(body);
            LAST_SCALE.remove(body.getUUID());
            return;
        }

        double pct = 0.0;
        try { pct = Math.max(0.0, Math.min(1.0, body.getAgePercentage() / 100.0)); } catch (Exception ignored) {}
        // pct 0.5 gives 0.5 + 0.5 × 0.5 = 0.75 of adult size.
        double desired = BABY_SCALE + (1.0 - BABY_SCALE) * pct;
        // Divide out the dinosaur's own age-based scale so the final size follows
        // the desired curve; a non-positive relative scale falls back to BABY_SCALE.
        double jrRelative = jrRelativeToAdult(body, pct);
        if (jrRelative < 0.0001) jrRelative = BABY_SCALE;
        // Example: infant 0.4, adult 1.0, pct 0.5 gives jrRelative 0.7, so 0.75 / 0.7 ≈ 1.07.
        double attributeScale = desired / jrRelative;

        Double prev = LAST_SCALE.get(body.getUUID());
        // Changes smaller than 0.005 are skipped. The cached value is the last value written, so
        // slow drift is only applied once it adds up to 0.005.
        if (prev != null && Math.abs(prev - attributeScale) < 0.005) return;   // no real change
        LAST_SCALE.put(body.getUUID(), attributeScale);

        BirthSequence.applyScale(body, attributeScale);
    }

    /**
     * The dinosaur's own scale at this age percentage, interpolated between its
     * infant and adult scales, relative to its adult scale. Falls back to the
     * {@link #BABY_SCALE} curve when no dinosaur data is available.
     */
    private static double jrRelativeToAdult(DinosaurEntity body, double pct) {
        try {
            Dinosaur data = body.getDinosaur();
            if (data != null) {
                double infant = data.getScaleInfant(false);
                double adult = data.getScaleAdult(false);
                // Near-zero adult scale returns 1.0 so there is no division by zero.
                if (adult <= 0.000001) return 1.0;
                double current = infant + (adult - infant) * pct;
                return current / adult;
            }
        } catch (Exception ignored) {
        }
        // Same curve as desired, so with no data the attribute scale works out to 1.0.
        return BABY_SCALE + (1.0 - BABY_SCALE) * pct;
    }

    /** Movement-speed multiplier for the possession controller. */
    public static double moveSpeedMultiplier(DinosaurEntity body) {
        if (body.getGrowthStage() == GrowthStage.ADULT) return 1.0;
        try {
            double pct = Math.max(0.0, Math.min(1.0, body.getAgePercentage() / 100.0));
            return BABY_SCALE + (1.0 - BABY_SCALE) * pct;
        } catch (Exception e) {
            return BABY_SCALE;
        }
    }
}
