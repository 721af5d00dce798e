package com.obbetro.eataddon.dager;

/** How much and how long raptors remember after contact is lost. */
public enum MemoryMode {
    BASIC,
    ADVANCED,
    PERSISTENT;

    public static MemoryMode fromConfig(String raw) {
        try {
            return valueOf(raw.trim().toUpperCase());
        } catch (Exception ignored) {
            return ADVANCED;
        }
    }

    public int maxHideSpots() {
        return switch (this) {
            case BASIC -> 1;
            case ADVANCED -> 4;
            case PERSISTENT -> 8;
        };
    }

    /** Multiplier for memory retention time. */
    public int retentionMul() {
        return switch (this) {
            case BASIC -> 1;
            case ADVANCED -> 2;
            case PERSISTENT -> 4;
        };
    }
}
