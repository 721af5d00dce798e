/*
 * A mob AI goal that lets a qualifying dinosaur pick a smaller creature nearby, walk to it and
 * swallow it over a fixed number of ticks. canUse picks the prey: the current target if it is
 * close enough, otherwise the nearest compatible entity. tick chases the prey until it is within
 * grab range, then beginSwallow freezes it and mounts it on the dinosaur. After that a tick
 * counter drives prey placement, sounds and the eating animation until finishSwallow runs. The
 * prey, swallowTick and swallowing fields carry this state between calls, and stop releases prey
 * that is still alive when a swallow is cut short.
 */
package com.obbetro.eataddon.ai;

import com.obbetro.eataddon.CarnivoreUtil;
import com.obbetro.eataddon.registry.ModSounds;
import com.obbetro.eataddon.swallow.HatchlingState;
import com.obbetro.eataddon.swallow.ThroatSwallowMath;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.client.render.entity.animation.EntityAnimation;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.EntityUtils.GrowthStage;

public class SwallowPreyGoal extends Goal {
    private static final int SWALLOW_TICKS = ThroatSwallowMath.DEFAULT_DURATION;
    private static final double SEEK_RANGE = 12.0;
    /**
     * Compared against distanceTo, so this is a straight-line distance, not a squared one.
     */
    private static final double GRAB_RANGE = 2.6;

    private final DinosaurEntity dino;
    private LivingEntity prey;
    private int swallowTick;
    private boolean swallowing;

    public SwallowPreyGoal(DinosaurEntity dino) {
        this.dino = dino;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    /**
     * Null or dead entities never qualify; raptors, entity types whose registry path contains
     * "quetzalcoatlus", and meat eaters do.
     */
    public static boolean appliesTo(DinosaurEntity dino) {
        if (dino == null || !dino.isAlive()) return false;
        if (CarnivoreUtil.isRaptorEntity(dino)) return true;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(dino.getType());
        if (id != null && id.getPath().contains("quetzalcoatlus")) return true;
        return CarnivoreUtil.eatsMeat(dino);
    }

    /**
     * Any Animal is accepted whatever its size. A dinosaur must fit the size box and also be under
     * 85% of this dinosaur's height. Other mobs must only fit the box. For a dinosaur 4.0 high and
     * 2.0 wide, a mob may be up to 3.8 high and 2.7 wide, and a dinosaur must also be under 3.4
     * high.
     */
    public static boolean isCompatiblePrey(DinosaurEntity dino, LivingEntity target) {
        if (target == null || !target.isAlive() || target == dino) return false;
        if (target instanceof Player) return false;
        if (HatchlingState.isPossessedBody(target)) return false;
        if (ThroatSwallowMath.isSwallowPassenger(target)) return false;

        boolean animal = target instanceof Animal;
        boolean smaller = target.getBbHeight() <= dino.getBbHeight() * 0.95F
                && target.getBbWidth() <= dino.getBbWidth() * 1.35F;

        if (animal) return true;
        if (target instanceof DinosaurEntity other) {
            return smaller && other.getBbHeight() < dino.getBbHeight() * 0.85F;
        }
        return smaller && target instanceof Mob;
    }

    @Override
    public boolean canUse() {
        if (!appliesTo(dino) || dino.isCarcass() || dino.isNoAi()) return false;
        if (dino.getGrowthStage() == GrowthStage.SKELETON) return false;

        LivingEntity target = dino.getTarget();
        // The existing attack target is preferred over a search, but only within seek range.
        if (isCompatiblePrey(dino, target) && dino.distanceTo(target) <= SEEK_RANGE) {
            prey = target;
            return true;
        }
        prey = findPrey();
        return prey != null;
    }

    @Override
    public boolean canContinueToUse() {
        if (swallowing) {
            // Compatibility and distance are not rechecked during a swallow, so only death or the
            // tick count ends it.
            return prey != null && prey.isAlive() && swallowTick < SWALLOW_TICKS;
        }
        // The 14-block limit is looser than the 12-block seek range, so prey that steps just past
        // the seek range is still chased.
        return prey != null && prey.isAlive() && isCompatiblePrey(dino, prey)
                && dino.distanceTo(prey) <= 14.0;
    }

    @Override
    public void start() {
        swallowTick = 0;
        swallowing = false;
        if (prey != null) {
            dino.setTarget(prey);
            dino.getNavigation().moveTo(prey, 1.25);
        }
    }

    @Override
    public void stop() {
        // Releases only an interrupted swallow; a completed one has already nulled prey in tick.
        if (swallowing && prey != null && prey.isAlive() && swallowTick < SWALLOW_TICKS) {
            if (prey.isPassenger()) prey.stopRiding();
            ThroatSwallowMath.release(prey);
        }
        prey = null;
        swallowTick = 0;
        swallowing = false;
        dino.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (prey == null || !prey.isAlive()) return;

        dino.getLookControl().setLookAt(prey, 30.0F, 30.0F);
        if (!swallowing) {
            double dist = dino.distanceTo(prey);
            if (dist > GRAB_RANGE) {
                dino.getNavigation().moveTo(prey, 1.25);
                return;
            }
            beginSwallow();
            return;
        }

        dino.getNavigation().stop();
        // Keeps 20% of horizontal speed each tick and leaves vertical speed alone, so the dinosaur
        // still falls.
        dino.setDeltaMovement(dino.getDeltaMovement().multiply(0.2, 1.0, 0.2));
        swallowTick++;

        // Runs from just above 0 to 1; halfway through the duration gives 0.5.
        float progress = swallowTick / (float) SWALLOW_TICKS;
        // Remounts the prey each tick in case it was dismounted.
        if (!prey.isPassenger()) prey.startRiding(dino, true);
        ThroatSwallowMath.placePrey(dino, prey, progress);

        if (swallowTick % 8 == 0) {
            // Pitch rises with progress, from 0.55 at the start to 0.9 at the end.
            dino.level().playSound(null, dino.blockPosition(), ModSounds.THROAT_SLIDE.get(), SoundSource.HOSTILE,
                    0.8F, 0.55F + progress * 0.35F);
        }
        if (swallowTick % 16 == 0) {
            dino.level().playSound(null, dino.blockPosition(), ModSounds.THROAT_GULP.get(), SoundSource.HOSTILE,
                    0.7F, 0.5F);
        }

        // Refreshes the eating animation on the first tick and every 20 ticks after; any failure
        // to set it is ignored.
        if (swallowTick == 1 || swallowTick % 20 == 0) {
            try { dino.setAnimation(EntityAnimation.EATING.get()); } catch (Exception ignored) {}
        }

        if (swallowTick >= SWALLOW_TICKS) {
            // With prey null, the next canContinueToUse check fails and stop runs without
            // releasing anything.
            ThroatSwallowMath.finishSwallow(dino, prey, true);
            dino.setTarget(null);
            prey = null;
            swallowing = false;
        }
    }

    private void beginSwallow() {
        swallowing = true;
        swallowTick = 0;

        // Only Mob prey has its AI disabled.
        if (prey instanceof Mob mob) {
            mob.setNoAi(true);
            mob.setTarget(null);
            mob.getNavigation().stop();
        }
        // Gravity, sound and damage are turned off so the mounted prey is not hurt or pulled down
        // while it is placed along the throat.
        prey.setNoGravity(true);
        prey.setSilent(true);
        prey.setInvulnerable(true);
        prey.setDeltaMovement(Vec3.ZERO);
        prey.startRiding(dino, true);
        ThroatSwallowMath.placePrey(dino, prey, 0.0F);

        dino.getNavigation().stop();
        try { dino.setAnimation(EntityAnimation.EATING.get()); } catch (Exception ignored) {}

        dino.level().playSound(null, dino.blockPosition(), ModSounds.THROAT_GULP.get(), SoundSource.HOSTILE,
                1.2F, 0.7F);
        dino.level().playSound(null, dino.blockPosition(), ModSounds.THROAT_SLIDE.get(), SoundSource.HOSTILE,
                1.0F, 0.75F);
    }

    /**
     * Returns the nearest compatible entity by squared distance, or null if none. On a tie the
     * first one listed is kept. The search box is the bounding box grown by 12 on every side, so
     * entities in its corners can be farther than 12 blocks away.
     */
    private LivingEntity findPrey() {
        AABB box = dino.getBoundingBox().inflate(SEEK_RANGE);
        List<LivingEntity> list = dino.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> isCompatiblePrey(dino, e));
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity e : list) {
            double d = dino.distanceToSqr(e);
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }
}
