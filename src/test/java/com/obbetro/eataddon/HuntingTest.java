/*
 * Tests that meat-eaters hunt players. A tyrannosaurus gets the hunt target goal and the swallow
 * goal, and a triceratops gets neither. The nearest survival player is chosen over a nearer
 * creative one and a farther one. Hatchlings are left alone, and so is the owner when
 * PROTECT_OWNER is on, while REQUIRE_HUNGRY_TO_HUNT holds back a fed predator. Config changes are
 * reset in finally blocks.
 */
package com.obbetro.eataddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbetro.eataddon.ai.CarnivoreHuntPlayerGoal;
import com.obbetro.eataddon.ai.SwallowPreyGoal;
import com.obbetro.eataddon.swallow.HatchlingState;
import com.obbetro.eataddon.swallow.SwallowInterior;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.GameType;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.JRRegistry;
import org.junit.jupiter.api.Test;

/** Job 8: meat-eaters hunt players through the host's target selector. */
class HuntingTest extends Host {

    /**
     * Checks the registered goals, whether running or not, for an instance of the given class.
     */
    private static boolean has(GoalSelector selector, Class<?> goal) {
        return selector.getAvailableGoals().stream().anyMatch(w -> goal.isInstance(w.getGoal()));
    }

    @Test
    void meatEaterGetsBothGoalsTargetsTheNearestValidPlayerAndBitesHim() {
        DinosaurEntity rex = spawn(JRRegistry.TYRANNOSAURUS, 0, 0);
        DinosaurEntity trike = spawn(JRRegistry.TRICERATOPS, 0, -20);
        // The creative player at 2 blocks is nearer than the prey at 3 but must be skipped; the
        // farther player stands 6 blocks away.
        ServerPlayer creative = join(0, 2);
        creative.setGameMode(GameType.CREATIVE);
        ServerPlayer prey = join(3, 0);
        ServerPlayer farther = join(-6, 0);

        assertTrue(has(rex.targetSelector, CarnivoreHuntPlayerGoal.class));
        assertTrue(has(rex.goalSelector, SwallowPreyGoal.class));
        assertFalse(has(trike.targetSelector, CarnivoreHuntPlayerGoal.class));
        assertFalse(has(trike.goalSelector, SwallowPreyGoal.class));

        server.tick();
        assertSame(prey, rex.getTarget());
        assertNull(trike.getTarget());

        // Eleven more ticks give the rex time to bite; only the prey may have lost health.
        server.tick(11);
        assertTrue(prey.getHealth() < prey.getMaxHealth(), "bitten");
        assertEquals(farther.getMaxHealth(), farther.getHealth());
        assertEquals(creative.getMaxHealth(), creative.getHealth());
    }

    @Test
    void leavesAHatchlingAndWithProtectOwnerItsOwnerAlone() {
        ServerPlayer hatchling = join(0, 6);
        // The state command without an age word still makes the player a hatchling.
        run(hatchling, "/jreat state velociraptor");
        assertTrue(HatchlingState.isHatchling(hatchling));
        ServerPlayer owner = join(6, 0);
        DinosaurEntity rex = spawn(JRRegistry.TYRANNOSAURUS, 0, 0);
        rex.setOwner(owner.getUUID());
        ModCommonConfig.PROTECT_OWNER.set(true);
        try {
            // With a hatchling 6 blocks away and a protected owner 6 blocks away, 30 ticks pass
            // with no target chosen and the owner unhurt.
            server.tick(30);
            assertNull(rex.getTarget());
            assertEquals(owner.getMaxHealth(), owner.getHealth());
            owner.teleportTo(3, 64, 0);
            // An owner killed by other damage beside the rex dies normally, and no swallow is
            // recorded for him.
            owner.hurt(owner.damageSources().generic(), 100); // dies of something else beside it
            assertTrue(owner.isDeadOrDying() && owner.isRemoved());
            assertNull(SwallowInterior.get(owner.getUUID()));
        } finally {
            ModCommonConfig.PROTECT_OWNER.set(false);
        }
    }

    @Test
    void withRequireHungryOnlyAHungryPredatorHunts() {
        ServerPlayer player = join(6, 0);
        DinosaurEntity rex = spawn(JRRegistry.TYRANNOSAURUS, 0, 0);
        ModCommonConfig.REQUIRE_HUNGRY_TO_HUNT.set(true);
        try {
            server.tick(30);
            assertNull(rex.getTarget(), "a fed predator does not hunt");
            // Food at 0 makes the rex hungry, and within 2 ticks it targets the player 6 blocks
            // away.
            rex.getMetabolism().setFood(0);
            server.tick(2);
            assertSame(player, rex.getTarget());
        } finally {
            ModCommonConfig.REQUIRE_HUNGRY_TO_HUNT.set(false);
        }
    }
}
