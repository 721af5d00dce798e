/*
 * Turns a RaptorBrain's current move target into pathfinding and look steering for one raptor
 * while the brain reports active hunting. The goal stays in use only while a target exists, holds
 * still during the DETECT phase, and limits path requests with a countdown that is refreshed after
 * each attempt.
 */
package com.obbetro.eataddon.dager.ai;

import com.obbetro.eataddon.dager.RaptorBrain;
import com.obbetro.eataddon.dager.RaptorHuntPhase;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

/**
 * Bridges {@link RaptorBrain} suggested targets into a pathfinding goal
 * so the raptor moves towards the brain's current move target.
 */
public class DagerBrainGoal extends Goal {

    private final DinosaurEntity raptor;
    private final RaptorBrain brain;
    private int repathCooldown;

    public DagerBrainGoal(DinosaurEntity raptor, RaptorBrain brain) {
        this.raptor = raptor;
        this.brain = brain;
        // Claiming MOVE and LOOK keeps other goals that need those controls from running at the
        // same time.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return brain.isActivelyHunting() && brain.moveTarget() != null;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void stop() {
        raptor.getNavigation().stop();
        // Clearing the countdown lets the next start request a path on its first tick.
        repathCooldown = 0;
    }

    @Override
    public void tick() {
        Vec3 target = brain.moveTarget();
        if (target == null) return;

        // The detect phase stays in place and does not chase the target.
        if (brain.phase() == RaptorHuntPhase.DETECT) {
            return;
        }

        // The raptor looks at a point half a block above the target.
        raptor.getLookControl().setLookAt(target.x, target.y + 0.5, target.z, 30.0F, 30.0F);

        if (repathCooldown > 0) {
            repathCooldown--;
            return;
        }

        double speed = brain.moveSpeedMul();
        boolean ok = raptor.getNavigation().moveTo(target.x, target.y, target.z, speed);
        if (!ok) {
            // When no path is found, it moves to a random position up to 8 blocks away
            // horizontally and 4 vertically, chosen towards the target.
            Vec3 alt = DefaultRandomPos.getPosTowards(raptor, 8, 4, target, Math.PI / 2);
            if (alt != null) {
                raptor.getNavigation().moveTo(alt.x, alt.y, alt.z, speed);
            }
        }
        // With a cooldown of 5, the next five ticks only count down, so ATTACK requests a new path
        // every sixth tick and other phases every eleventh.
        repathCooldown = brain.phase() == RaptorHuntPhase.ATTACK ? 5 : 10;
    }
}
