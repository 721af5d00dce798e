/*
 * Checks that one server tick releases a pig from a triceratops' throat once it rides nothing: the
 * pig loses its swallow-passenger mark, its AI, gravity and vulnerability return, and its scale
 * goes back to 1. A second pig that still rides keeps its swallow state. Both pigs are built by
 * swallowedPig in the same way, so the only difference between them is the stopRiding call.
 */
package com.obbetro.eataddon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbetro.eataddon.swallow.ThroatSwallowMath;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.JRRegistry;
import org.junit.jupiter.api.Test;

class ThroatSwallowEventsTest extends Host {

    private Pig swallowedPig(DinosaurEntity dino) {
        Pig pig = spawn(EntityType.PIG, 30, 0);
        pig.setNoAi(true);
        pig.setNoGravity(true);
        pig.setInvulnerable(true);
        // Passing true forces the mount, so it does not depend on whether the dinosaur would
        // accept a passenger on its own.
        pig.startRiding(dino, true);
        ThroatSwallowMath.placePrey(dino, pig, 0.3F);
        return pig;
    }

    @Test
    void releasesAThroatPreyThatRidesNothingAndKeepsOneThatStillRides() {
        DinosaurEntity dino = spawn(JRRegistry.TRICERATOPS, 30, 0);
        dino.setNoAi(true);
        Pig riding = swallowedPig(dino);
        Pig loose = swallowedPig(dino);
        loose.stopRiding();

        server.tick();

        assertFalse(ThroatSwallowMath.isSwallowPassenger(loose));
        assertFalse(loose.isNoAi() || loose.isNoGravity() || loose.isInvulnerable());
        assertTrue(Math.abs(loose.getScale() - 1.0F) < 1.0E-6);
        assertTrue(ThroatSwallowMath.isSwallowPassenger(riding));
        assertTrue(riding.isNoAi());
    }
}
