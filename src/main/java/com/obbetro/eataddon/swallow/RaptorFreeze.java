/*
 * Holds dinosaurs still by saving each one's AI flag, facing and position in a static map keyed by
 * UUID. Call freeze first; each tick call then stops movement and restores the saved pose and
 * position. unfreeze removes the entry and puts back the saved AI flag, while unfreezeById only
 * drops the entry.
 */
package com.obbetro.eataddon.swallow;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

/** Per-dino freeze table. */
public final class RaptorFreeze {

    private RaptorFreeze() {}

    private static final Map<UUID, FreezeData> FROZEN = new ConcurrentHashMap<>();

    public static void freeze(DinosaurEntity dino) {
        if (dino == null) return;
        // Freezing an already-frozen dino overwrites its entry, so wasNoAi then records true.
        FROZEN.put(dino.getUUID(), new FreezeData(
                dino.isNoAi(),
                dino.getYRot(),
                dino.getXRot(),
                dino.position()));
        // Switch AI off so we don't fight it.
        dino.setNoAi(true);
        dino.setTarget(null);
        dino.getNavigation().stop();
        dino.setDeltaMovement(Vec3.ZERO);
    }

    public static void tick(DinosaurEntity dino) {
        if (dino == null) return;
        FreezeData d = FROZEN.get(dino.getUUID());
        // Dinos without an entry are left untouched.
        if (d == null) return;
        // Hold the dino still at its saved position.
        dino.setNoAi(true);
        dino.setTarget(null);
        dino.getNavigation().stop();
        dino.setDeltaMovement(Vec3.ZERO);
        // Look-lock by restamping the saved pose.
        dino.setYRot(d.yaw);
        dino.setXRot(d.pitch);
        dino.yBodyRot = d.yaw;
        dino.yHeadRot = d.yaw;
        // Snapping back to the saved position undoes any drift since the last tick.
        dino.teleportTo(d.pos.x, d.pos.y, d.pos.z);
    }

    public static void unfreeze(DinosaurEntity dino) {
        if (dino == null) return;
        FreezeData d = FROZEN.remove(dino.getUUID());
        if (d != null) {
            dino.setNoAi(d.wasNoAi);
        }
    }

    public static void unfreezeById(UUID uuid) {
        FROZEN.remove(uuid);
    }

    private record FreezeData(boolean wasNoAi, float yaw, float pitch, Vec3 pos) {}
}
