/*
 * Defines four fixed raptor temperaments, each carrying damage, speed, aggression and caution
 * multipliers, and picks one at random for a new raptor.
 */
package com.obbetro.eataddon.dager;

import java.util.concurrent.ThreadLocalRandom;

/** Raptor personality with damage, speed, aggression and caution multipliers. */
public enum RaptorPersonality {
    SCOUT(0.90, 1.30, 0.55, 1.4),   // fast, careful
    HUNTER(1.00, 1.00, 1.00, 1.0),  // balanced
    ALPHA(1.15, 0.95, 1.25, 0.85),  // stronger, aggressive, braver
    APEX(1.35, 1.15, 1.55, 0.65);   // dangerous, less cautious

    private final double damageMul;
    private final double speedMul;
    private final double aggression;
    private final double caution;

    RaptorPersonality(double damageMul, double speedMul, double aggression, double caution) {
        this.damageMul = damageMul;
        this.speedMul = speedMul;
        this.aggression = aggression;
        this.caution = caution;
    }

    public double damageMul() { return damageMul; }
    public double speedMul() { return speedMul; }
    public double aggression() { return aggression; }
    public double caution() { return caution; }
    /**
     * Rank follows declaration order, so SCOUT is 0 and APEX is 3; reordering the constants
     * changes every rank.
     */
    public int rank() { return ordinal(); }

    public static RaptorPersonality rollFor(boolean forceApex) {
        if (forceApex) return APEX;
        // r falls in 0..99: 0–4 gives APEX (5%), 5–24 ALPHA (20%), 25–49 SCOUT (25%) and 50–99
        // HUNTER (50%); for example r=30 yields SCOUT.
        int r = ThreadLocalRandom.current().nextInt(100);
        if (r < 5) return APEX;
        if (r < 25) return ALPHA;
        if (r < 50) return SCOUT;
        return HUNTER;
    }
}
