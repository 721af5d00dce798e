/*
 * Tests the login messages and the /jreat commands end to end. Each test joins a player through
 * Host, spawns dinosaurs where needed and types commands through the server's command dispatcher.
 * It then checks the chat lines the player received and the swallow or hatchling state left
 * behind. Dinosaurs are frozen with still() so their AI cannot change distances between steps, and
 * hatchling state is checked through the body entity that HatchlingPossession.findBody resolves.
 */
package com.obbetro.eataddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.obbetro.eataddon.swallow.HatchlingPossession;
import com.obbetro.eataddon.swallow.HatchlingState;
import com.obbetro.eataddon.swallow.SwallowInterior;

import net.minecraft.server.level.ServerPlayer;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.JRRegistry;
import org.junit.jupiter.api.Test;

/** Jobs 2-7: login lines and the /jreat commands, run as the player types them. */
class CommandsTest extends Host {

    /**
     * Turning off AI keeps the spawned dinosaur exactly where it was placed, so the distances
     * these tests rely on stay fixed.
     */
    private DinosaurEntity still(DinosaurEntity dino) {
        dino.setNoAi(true);
        return dino;
    }

    private DinosaurEntity body(ServerPlayer player) {
        return HatchlingPossession.findBody(player, level);
    }

    @Test
    void loginShowsTheTwoChatLines() {
        ServerPlayer player = join(0, 0);
        // Comparing whole lists, in order, means the join must send exactly these two lines to
        // this player and nothing else.
        assertEquals(List.of("[chat] §a§l[JR Carnivore Eat 1.3.7] §fgeladen",
                "[chat] §eTyp §f/jreat scan §enaast raptors om te checken"), messages(player));
    }

    @Test
    void jreatAloneShowsTheHelpLine() {
        ServerPlayer player = join(0, 0);
        run(player, "/jreat");
        assertTrue(saw(player, "/jreat scan | eatme | state human | state <dino> baby"));
    }

    @Test
    void scanListsEachLivingEntityNearAndSaysWhenThereIsNone() {
        ServerPlayer player = join(0, 0);
        run(player, "/jreat scan");
        assertTrue(saw(player, "Geen nearby living entities binnen 16.0 blocks."));

        // The raptor at 3 blocks and the triceratops at 6 are inside the 16-block radius, and the
        // triceratops at 40 is not, which gives the count of 2.
        still(spawn(JRRegistry.VELOCIRAPTOR, 3, 0));
        still(spawn(JRRegistry.TRICERATOPS, 0, -6));
        spawn(JRRegistry.TRICERATOPS, 40, 0); // beyond 16 blocks
        run(player, "/jreat scan");
        assertTrue(saw(player, "Scan (2):"));
        assertTrue(saw(player, "jurassicreborn:velociraptor §a[PREDATOR] §e[raptor] §8dist=3"));
        assertTrue(saw(player, "jurassicreborn:triceratops §c[no] §8dist=6"));
    }

    @Test
    void eatmeHasTheNearestPredatorSwallowAndRefusesWithoutOneOrForAHatchling() {
        ServerPlayer player = join(0, 0);
        still(spawn(JRRegistry.TRICERATOPS, 3, 0));
        run(player, "/jreat eatme");
        assertTrue(saw(player, "Geen predator-dino dichtbij."));
        assertNull(SwallowInterior.get(player.getUUID()));

        // The rex is 7 blocks away and the raptor 4, so the swallow must go to the raptor as the
        // nearest predator; the lone triceratops before this did not count as one.
        still(spawn(JRRegistry.TYRANNOSAURUS, 0, -7));
        still(spawn(JRRegistry.VELOCIRAPTOR, 0, 4));
        run(player, "/jreat eatme");
        assertTrue(saw(player, "Force eat gestart met entity.jurassicreborn.velociraptor"));
        assertNotNull(SwallowInterior.get(player.getUUID()));
        assertTrue(player.isInvisible() && player.isInvulnerable());

        // A second player who has become a hatchling must be refused, and no swallow may be stored
        // for him.
        ServerPlayer hatchling = server.join("Hatchling", 0, 64, 2);
        run(hatchling, "/jreat state velociraptor baby");
        run(hatchling, "/jreat eatme");
        assertTrue(saw(hatchling, "Je bent een hatchling"));
        assertNull(SwallowInterior.get(hatchling.getUUID()));
    }

    @Test
    void stateHumanTurnsAHatchlingBackAndTellsAHumanHeAlreadyIsOne() {
        ServerPlayer player = join(0, 0);
        run(player, "/jreat state human");
        assertTrue(saw(player, "Je bent al human."));

        // Becoming a hatchling spawns a body; turning human again must remove it, clear the stored
        // body id and hatchling flag, and restore visibility and physics.
        run(player, "/jreat state velociraptor baby");
        DinosaurEntity body = body(player);
        assertNotNull(body);
        run(player, "/jreat state human");
        assertFalse(HatchlingState.isHatchling(player));
        assertTrue(body.isRemoved());
        assertNull(HatchlingState.bodyId(player));
        assertFalse(player.isInvisible() || player.noPhysics);
        assertTrue(saw(player, "You are human again."));
    }

    @Test
    void stateDinoSpawnsAPossessedBodyOfThatKindAndRefusesAnUnknownName() {
        ServerPlayer player = join(0, 0);
        // The name bluevelociraptor maps to the blue velociraptor type, and the adult body is 1.7
        // blocks tall and marked as a possessed body.
        run(player, "/jreat state bluevelociraptor adult");
        DinosaurEntity adult = body(player);
        assertSame(JRRegistry.VELOCIRAPTOR_BLUE, adult.getType());
        assertTrue(HatchlingState.isHatchling(player) && HatchlingState.isPossessedBody(adult));
        assertEquals(1.7F, adult.getBbHeight(), 1.0E-4);
        assertTrue(saw(player, "§avolwassene."));

        // Switching to a baby replaces the body: the adult is removed and the new baby is 0.85
        // tall, half the adult's 1.7.
        run(player, "/jreat state velociraptor baby");
        DinosaurEntity baby = body(player);
        assertTrue(adult.isRemoved());
        assertSame(JRRegistry.VELOCIRAPTOR, baby.getType());
        assertEquals(0.85F, baby.getBbHeight(), 1.0E-4);
        // After a few server ticks the baby must still be alive, without AI, and still linked to a
        // hatchling player.
        server.tick(3);
        assertTrue(baby.isAlive() && baby.isNoAi() && HatchlingState.isHatchling(player));

        // An unknown name is refused, and the current body stays the same entity.
        run(player, "/jreat state brontosaurusx");
        assertTrue(saw(player, "Onbekende dino: §fbrontosaurusx"));
        assertSame(baby, body(player));
    }
}
