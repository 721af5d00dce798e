/*
 * Lists the seven hunt stages, IDLE through SEARCH, as plain constants.
 */
package com.obbetro.eataddon.dager;

public enum RaptorHuntPhase {
    IDLE,
    DETECT,
    STALK,
    FLANK,
    ATTACK,
    RETREAT,
    SEARCH
}
