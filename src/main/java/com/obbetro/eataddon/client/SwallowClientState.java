/*
 * Client-side copy of the current swallow phase, digestion progress, birth progress and dinosaur
 * entity id. It is written through set and read by the camera tracker and the overlay.
 */
package com.obbetro.eataddon.client;

import com.obbetro.eataddon.swallow.SwallowPhase;

public final class SwallowClientState {
    private static SwallowPhase phase = SwallowPhase.NONE;
    private static float progress;
    private static float birthProgress;
    private static int dinoEntityId = -1;
    private static long startMillis;

    private SwallowClientState() {}

    public static void set(SwallowPhase newPhase, float newProgress, float newBirth, int newDinoId) {
        // The timer restarts only when the phase changes, so repeated updates within one phase
        // leave elapsedSeconds counting from the start of that phase.
        if (newPhase != phase) {
            startMillis = System.currentTimeMillis();
        }
        phase = newPhase;
        // Both progress values are clamped to 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        progress = Math.max(0, Math.min(1, newProgress));
        birthProgress = Math.max(0, Math.min(1, newBirth));
        dinoEntityId = newDinoId;
        // NONE resets both progress values and the id, whatever arguments were passed.
        if (newPhase == SwallowPhase.NONE) {
            progress = 0;
            birthProgress = 0;
            dinoEntityId = -1;
        }
    }

    public static SwallowPhase phase() {
        return phase;
    }

    public static float progress() {
        return progress;
    }

    public static float birthProgress() {
        return birthProgress;
    }

    public static int dinoEntityId() {
        return dinoEntityId;
    }

    public static float elapsedSeconds() {
        if (phase == SwallowPhase.NONE) return 0;
        return (System.currentTimeMillis() - startMillis) / 1000F;
    }

    public static boolean active() {
        return phase != SwallowPhase.NONE;
    }
}
