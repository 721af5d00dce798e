/*
 * Fixed set of body regions that a swallowed entity can occupy.
 */
package com.obbetro.eataddon.swallow;

public enum BodyZone {
    THROAT,
    LUNGS,
    LIVER,
    STOMACH,
    INTESTINES,
    EYES,
    ANUS,
    UTERUS,
    OTHER
}
