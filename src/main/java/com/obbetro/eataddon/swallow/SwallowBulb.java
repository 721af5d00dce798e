/*
 * Moves one motionless, silent, invulnerable magma cube down a dinosaur's body, from jaw to belly,
 * as a swallow progresses. spawn creates the cube and must run first, because update does nothing
 * while no cube is held. discard removes the cube. throatPath gives the same path point without
 * any cube.
 */
package com.obbetro.eataddon.swallow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

/**
 * Visible swallow stand-in: a magma cube that moves down the dino's body from the jaw
 * through the neck and chest to the belly, following the dino's body rotation and
 * positioned by the swallow progress.
 */
public final class SwallowBulb {

    private MagmaCube entity;

    public void spawn(ServerLevel level, DinosaurEntity dino) {
        // Removes any cube from an earlier spawn, so only one is held at a time.
        discard();
        MagmaCube cube = EntityType.MAGMA_CUBE.create(level);
        if (cube == null) return;
        Vec3 pos = bulbPos(dino, 0f);
        cube.moveTo(pos.x, pos.y, pos.z, dino.yBodyRot, 0f);
        cube.setSize(1, true);
        cube.setNoAi(true);
        cube.setSilent(true);
        cube.setInvulnerable(true);
        cube.setNoGravity(true);
        cube.setPersistenceRequired();
        level.addFreshEntity(cube);
        this.entity = cube;
    }

    public void update(DinosaurEntity dino, float progress) {
        if (entity == null || entity.isRemoved()) return;
        // Clamps progress to 0..1 and eases it, so the bulb starts and stops slowly; for example,
        // 0.25 becomes 0.15625.
        float p = smooth(Mth.clamp(progress, 0f, 1f));
        Vec3 pos = bulbPos(dino, p);
        // Gives three full sine cycles over the path, with a vertical wobble of plus or minus 0.05
        // blocks.
        double bob = Math.sin(p * Math.PI * 6.0) * 0.05;
        // Swell a touch as it passes the torso, then shrink back near the belly.
        int size = p > 0.2f && p < 0.8f ? 2 : 1;
        // Resizes only when the size changes.
        if (entity.getSize() != size) entity.setSize(size, true);
        entity.moveTo(pos.x, pos.y + bob, pos.z, dino.yBodyRot, 0f);
        // Keep it motionless.
        entity.setDeltaMovement(Vec3.ZERO);
    }

    public void discard() {
        if (entity != null) {
            entity.discard();
            entity = null;
        }
    }

    public static Vec3 throatPath(DinosaurEntity dino, float progress) {
        return bulbPos(dino, progress);
    }

    private static Vec3 bulbPos(DinosaurEntity dino, float progress) {
        Vec3 forward = Vec3.directionFromRotation(0f, dino.yBodyRot);
        // Sets floors on height and width, so tiny bounding boxes still give separate points.
        double h = Math.max(0.8, dino.getBbHeight());
        double w = Math.max(0.4, dino.getBbWidth());
        Vec3 mouth = dino.position().add(0, h * 0.92, 0).add(forward.scale(w * 0.55));
        Vec3 neck = dino.position().add(0, h * 0.62, 0).add(forward.scale(w * 0.15));
        Vec3 chest = dino.position().add(0, h * 0.38, 0).add(forward.scale(-w * 0.05));
        Vec3 belly = dino.position().add(0, h * 0.28, 0).add(forward.scale(-w * 0.1));
        // Interpolates over three segments split at 0.35 and 0.70; for example, progress 0.5 gives
        // t ≈ 0.43 between neck and chest.
        if (progress < 0.35f) return lerp(mouth, neck, progress / 0.35f);
        if (progress < 0.70f) return lerp(neck, chest, (progress - 0.35f) / 0.35f);
        return lerp(chest, belly, (progress - 0.70f) / 0.30f);
    }

    private static Vec3 lerp(Vec3 a, Vec3 b, float t) {
        return a.add(b.subtract(a).scale(t));
    }

    private static float smooth(float t) {
        // Smoothstep keeps 0, 0.5 and 1 fixed while flattening the ends.
        return t * t * (3f - 2f * t);
    }
}
