/*
 * Target-selection goal that makes a dinosaur pick the nearest player who passes
 * CarnivoreUtil.isValidPrey. CarnivoreUtil.canHuntPlayers gates it each time it is polled, so the
 * goal starts and continues only while that check holds.
 */
package com.obbetro.eataddon.ai;

import com.obbetro.eataddon.CarnivoreUtil;
import com.obbetro.eataddon.ModCommonConfig;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

public class CarnivoreHuntPlayerGoal extends NearestAttackableTargetGoal<Player> {

    private final DinosaurEntity dinosaur;

    public CarnivoreHuntPlayerGoal(DinosaurEntity dinosaur) {
        super(dinosaur, Player.class, 1, false, true,
                living -> living instanceof Player player && CarnivoreUtil.isValidPrey(dinosaur, player));
        this.dinosaur = dinosaur;
        // Replaces the conditions the superclass built, so the search range comes from HUNT_RANGE
        // and players are found without line of sight; the range is read once here, so an existing
        // goal keeps the value it was built with.
        this.targetConditions = TargetingConditions.forCombat().range(ModCommonConfig.HUNT_RANGE.getAsDouble()).ignoreLineOfSight()
                .selector(living -> living instanceof Player player && CarnivoreUtil.isValidPrey(dinosaur, player));
    }

    @Override
    public boolean canUse() {
        if (!CarnivoreUtil.canHuntPlayers(dinosaur)) return false;
        return super.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        // Checked on every poll, so a running hunt is dropped as soon as hunting players stops
        // being allowed.
        if (!CarnivoreUtil.canHuntPlayers(dinosaur)) return false;
        return super.canContinueToUse();
    }
}
