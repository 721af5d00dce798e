package com.obbetro.eataddon.dager;

/** Pack role of a raptor. */
public enum RaptorRole {
    FREE,
    BAIT,
    FLANK_LEFT,
    FLANK_RIGHT,
    REAR
}
