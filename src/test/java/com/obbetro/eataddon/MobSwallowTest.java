/*
 * Tests mob swallowing: a fed tyrannosaurus walks to a pig 8 blocks away, takes it as a passenger,
 * removes it about 55 ticks later and gains food. A raptor never runs its swallow goal with a
 * larger triceratops or a creative player nearby.
 */
package com.obbetro.eataddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbetro.eataddon.ai.SwallowPreyGoal;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.GameType;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.JRRegistry;
import org.junit.jupiter.api.Test;

/** Job 19: predators walk up to smaller mobs and swallow them. */
class MobSwallowTest extends Host {

    /**
     * Returns the wrapper of the first SwallowPreyGoal; orElseThrow fails the test if the dinosaur
     * lacks the goal.
     */
    private static WrappedGoal swallowGoal(DinosaurEntity dino) {
        return dino.goalSelector.getAvailableGoals().stream()
                .filter(w -> w.getGoal() instanceof SwallowPreyGoal).findFirst().orElseThrow();
    }

    @Test
    void predatorWalksToAPigAndSwallowsItOver55Ticks() {
        DinosaurEntity rex = spawn(JRRegistry.TYRANNOSAURUS, 0, 0);
        Pig pig = spawn(EntityType.PIG, 8, 0);
        rex.getMetabolism().setFood(1000);
        int grabbed = -1;
        int gone = -1;
        // Records the first tick the pig rides the rex and the tick it is removed, stopping at
        // removal or after 200 ticks; if the pig is never removed, gone stays -1 and the timing
        // check fails.
        for (int t = 1; t <= 200 && gone < 0; t++) {
            server.tick();
            if (grabbed < 0 && pig.isPassenger()) grabbed = t;
            if (pig.isRemoved()) gone = t;
        }
        assertTrue(grabbed > 1, "walked up and grabbed the pig");
        assertTrue(rex.getX() > 3, "walked towards the pig");
        // A delta of 1.0 accepts 54 to 56 ticks between the grab and the removal.
        assertEquals(55, gone - grabbed, 1.0);
        assertTrue(rex.getMetabolism().getFood() > 1000, "fed");
    }

    @Test
    void aPlayerAndALargerDinosaurAreNoPrey() {
        DinosaurEntity raptor = spawn(JRRegistry.VELOCIRAPTOR, 0, 0);
        DinosaurEntity trike = spawn(JRRegistry.TRICERATOPS, 3, 0);
        ServerPlayer player = join(0, 3);
        player.setGameMode(GameType.CREATIVE);
        ModCommonConfig.DAGER_ENABLED.set(false); // no DAGER goal holding the move flag
        try {
            // The swallow goal must stay idle on every one of the 100 ticks, not just at the end.
            for (int t = 0; t < 100; t++) {
                server.tick();
                assertFalse(swallowGoal(raptor).isRunning());
            }
        } finally {
            ModCommonConfig.DAGER_ENABLED.set(true);
        }
        assertTrue(trike.isAlive() && !trike.isPassenger());
        assertFalse(player.isPassenger());
    }
}
