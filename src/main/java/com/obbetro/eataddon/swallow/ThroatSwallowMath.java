/*
 * Computes where a swallowed prey sits inside a dinosaur as swallowing progresses, using a path of
 * five points scaled by the dino's bounding box and turned by its body yaw. placePrey moves,
 * rotates and shrinks the prey to that point each call and tags it in persistent data.
 * finishSwallow plays the gulp effects, can feed the dino, and removes the prey. release undoes
 * the scale and tags and restores normal behaviour instead.
 */
package com.obbetro.eataddon.swallow;

import com.obbetro.eataddon.registry.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

/** Throat path: mouth → upper → mid → lower → belly. */
public final class ThroatSwallowMath {

    public static final String TAG_SWALLOWING = "jrcarnivoreeat_throat_swallow";
    public static final String TAG_PROGRESS = "jrcarnivoreeat_throat_progress";
    public static final int DEFAULT_DURATION = 55;

    private ThroatSwallowMath() {}

    /**
     * Progress is clamped and smoothstepped, then mapped onto four segments whose breakpoints
     * 0.22, 0.48 and 0.72 split the range in spans of 0.22, 0.26, 0.24 and 0.28. For example,
     * progress 0.5 gives s = 0.5, which lies in the mid→lower segment at t = (0.5 - 0.48) / 0.24 ≈
     * 0.083. Height and width are floored at 0.9 and 0.5 so small dinos still give distinct
     * points.
     */
    public static Vec3 throatPoint(DinosaurEntity dino, float progress) {
        float p = Mth.clamp(progress, 0f, 1f);
        float s = p * p * (3f - 2f * p);

        Vec3 forward = Vec3.directionFromRotation(0, dino.yBodyRot);
        Vec3 side = Vec3.directionFromRotation(0, dino.yBodyRot + 90f);
        double h = Math.max(0.9, dino.getBbHeight());
        double w = Math.max(0.5, dino.getBbWidth());
        Vec3 base = dino.position();

        Vec3 mouth = base.add(0, h * 0.90, 0)
                .add(forward.scale(w * 0.65))
                .add(side.scale(w * 0.35));
        Vec3 upper = base.add(0, h * 0.72, 0)
                .add(forward.scale(w * 0.40))
                .add(side.scale(w * 0.55));
        Vec3 mid = base.add(0, h * 0.52, 0)
                .add(forward.scale(w * 0.12))
                .add(side.scale(w * 0.60));
        Vec3 lower = base.add(0, h * 0.34, 0)
                .add(forward.scale(-w * 0.05))
                .add(side.scale(w * 0.40));
        Vec3 belly = base.add(0, h * 0.22, 0)
                .add(forward.scale(-w * 0.18))
                .add(side.scale(w * 0.15));

        if (s < 0.22f) {
            return lerp(mouth, upper, s / 0.22f);
        }
        if (s < 0.48f) {
            return lerp(upper, mid, (s - 0.22f) / 0.26f);
        }
        if (s < 0.72f) {
            return lerp(mid, lower, (s - 0.48f) / 0.24f);
        }
        return lerp(lower, belly, (s - 0.72f) / 0.28f);
    }

    public static void placePrey(DinosaurEntity dino, LivingEntity prey, float progress) {
        Vec3 pos = throatPoint(dino, progress);
        // Scale shrinks linearly from 0.45 at progress 0 to about 0.1575 at progress 1. The 0.12
        // floor only takes effect once progress exceeds about 1.13, since progress is not clamped
        // here.
        double scale = 0.45 * (1.0 - progress * 0.65);
        BirthSequence.applyScale(prey, Math.max(0.12, scale));

        prey.moveTo(pos.x, pos.y, pos.z, dino.yBodyRot + 90f, 70f);
        prey.setDeltaMovement(Vec3.ZERO);
        prey.setYRot(dino.yBodyRot + 90f);
        prey.setXRot(70f);
        prey.hurtMarked = true;
        prey.getPersistentData().putBoolean(TAG_SWALLOWING, true);
        // The raw, unclamped progress is what gets stored in the tag.
        prey.getPersistentData().putFloat(TAG_PROGRESS, progress);
    }

    public static void finishSwallow(DinosaurEntity dino, LivingEntity prey, boolean feedMetabolism) {
        if (dino.level() instanceof ServerLevel level) {
            // The effects are centred on the path point at progress 0.55.
            Vec3 neck = throatPoint(dino, 0.55f);
            for (int i = 0; i < 18; i++) {
                level.sendParticles(ParticleTypes.CLOUD, neck.x, neck.y, neck.z, 1, 0.15, 0.15, 0.15, 0.02);
            }
            level.sendParticles(ParticleTypes.POOF, neck.x, neck.y, neck.z, 8, 0.2, 0.2, 0.2, 0.05);
            level.playSound(null, neck.x, neck.y, neck.z, ModSounds.THROAT_GULP.get(), SoundSource.HOSTILE, 1.2f, 0.55f);
            level.playSound(null, neck.x, neck.y, neck.z, ModSounds.STOMACH_GURGLE.get(), SoundSource.HOSTILE, 0.9f, 0.65f);
        }

        if (feedMetabolism) {
            // Any exception from feeding the metabolism is ignored, so the prey is still removed.
            try {
                dino.getMetabolism().eat(150);
            } catch (Exception ignored) {
            }
        }

        // The prey is dismounted and has its scale and tags cleared before it is discarded; a null
        // or dead prey is left untouched.
        if (prey != null && prey.isAlive()) {
            if (prey.isPassenger()) {
                prey.stopRiding();
            }
            BirthSequence.clearScale(prey);
            prey.getPersistentData().remove(TAG_SWALLOWING);
            prey.getPersistentData().remove(TAG_PROGRESS);
            prey.discard();
        }
    }

    /** Lets a prey go unswallowed: normal size, no swallow tags, and gravity, sound, damage and AI back. */
    public static void release(LivingEntity prey) {
        BirthSequence.clearScale(prey);
        prey.getPersistentData().remove(TAG_SWALLOWING);
        prey.getPersistentData().remove(TAG_PROGRESS);
        prey.setNoGravity(false);
        prey.setSilent(false);
        prey.setInvulnerable(false);
        if (prey instanceof Mob mob) mob.setNoAi(false);
    }

    public static boolean isSwallowPassenger(LivingEntity entity) {
        // Returns false for null or for an entity without the tag.
        return entity != null && entity.getPersistentData().getBoolean(TAG_SWALLOWING);
    }

    private static Vec3 lerp(Vec3 a, Vec3 b, float t) {
        float tt = Mth.clamp(t, 0f, 1f);
        return a.add(b.subtract(a).scale(tt));
    }
}
