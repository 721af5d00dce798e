package com.obbetro.eataddon.dager;

/** Combat style read from config. */
public enum AttackStyle {
    CAUTIOUS, // short engage range, heavy retreat after bites
    AGGRESSIVE, // medium engage range and retreat chance
    DEADLY;  // longest engage range, rarely retreats

    public static AttackStyle fromConfig(String raw) {
        try {
            return valueOf(raw.trim().toUpperCase());
        } catch (Exception ignored) {
            return AGGRESSIVE;
        }
    }

    public int biteRetreatChance() {
        return switch (this) {
            case CAUTIOUS -> 55;
            case AGGRESSIVE -> 25;
            case DEADLY -> 8;
        };
    }

    public double engageRange() {
        return switch (this) {
            case CAUTIOUS -> 2.8;
            case AGGRESSIVE -> 3.6;
            case DEADLY -> 4.4;
        };
    }
}
