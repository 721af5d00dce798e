package com.obbetro.eataddon.swallow;

/** Which phase of being swallowed a player is in. */
public enum SwallowPhase {
    NONE(0),
    /** Travelling down the throat. */
    THROAT(1),
    /** Inside the stomach. */
    STOMACH(2);

    private final int id;

    SwallowPhase(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }

    public static SwallowPhase byId(int id) {
        return switch (id) {
            case 1 -> THROAT;
            case 2 -> STOMACH;
            default -> NONE;
        };
    }
}
