/*
 * Maps a configured difficulty name to a tier whose flags and numbers scale pack behaviour:
 * flanking from HARD up, ambush only at NIGHTMARE, and larger multipliers and tick counts at each
 * higher tier.
 */
package com.obbetro.eataddon.dager;

/** Brain complexity tier — stealth options unlock as difficulty increases. */
public enum AiDifficulty {
    NORMAL,
    HARD,
    NIGHTMARE;

    public static AiDifficulty fromConfig(String raw) {
        try {
            // Matching ignores case and surrounding spaces; a null or unknown name throws, and the
            // catch turns that into NORMAL.
            return valueOf(raw.trim().toUpperCase());
        } catch (Exception ignored) {
            return NORMAL;
        }
    }

    public boolean allowFlank() {
        return this != NORMAL;
    }

    public boolean allowAmbush() {
        return this == NIGHTMARE;
    }

    public double detectionMul() {
        return switch (this) {
            case NORMAL -> 1.0;
            case HARD -> 1.25;
            case NIGHTMARE -> 1.55;
        };
    }

    public int memoryTicks() {
        return switch (this) {
            case NORMAL -> 400;
            case HARD -> 900;
            case NIGHTMARE -> 1800;
        };
    }
}
