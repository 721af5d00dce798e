/*
 * Client-side static flag for whether a hatchling body is being controlled, plus its entity id;
 * set stores -1 as the id whenever the flag is false.
 */
package com.obbetro.eataddon.client;

public final class HatchlingClientState {
    private static boolean active;
    private static int bodyEntityId = -1;

    private HatchlingClientState() {}

    public static void set(boolean nowActive, int bodyId) {
        active = nowActive;
        bodyEntityId = nowActive ? bodyId : -1;
    }

    public static boolean active() {
        return active;
    }

    public static int bodyEntityId() {
        return bodyEntityId;
    }
}
