/*
 * Swallows a player with a velociraptor through /jreat eatme and checks what the client shows. It
 * checks the HUD text and bar in the throat, stomach and birth phases, and the camera mode each
 * phase forces. Every test sets the throat slide to 30 ticks, so 32 server ticks place the player
 * in the stomach. Cleanup discards the raptor, ticks twice and restores the slide length read when
 * the test instance was built. The HUD is read back from the list of draw calls that GuiGraphics
 * records.
 */
package com.obbetro.eataddon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.obbetro.eataddon.Host;
import com.obbetro.eataddon.ModCommonConfig;
import com.obbetro.eataddon.swallow.BodyZone;
import com.obbetro.eataddon.swallow.SwallowInterior;
import com.obbetro.eataddon.swallow.SwallowPhase;

import net.minecraft.client.CameraType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.JRRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudCameraTest extends Host {
    private final int throatTicks = ModCommonConfig.THROAT_SLIDE_TICKS.get();
    private ServerPlayer player;
    private DinosaurEntity raptor;

    @BeforeEach
    void swallowed() {
        ModCommonConfig.THROAT_SLIDE_TICKS.set(30);
        player = join(0, 0);
        raptor = spawn(JRRegistry.VELOCIRAPTOR, 3, 0);
        run(player, "/jreat eatme");
    }

    @AfterEach
    void raptorGone() {
        raptor.discard();
        server.tick(2);
        ModCommonConfig.THROAT_SLIDE_TICKS.set(throatTicks);
    }

    /** The HUD's text lines, formatting codes left out. */
    private static List<String> hudText() {
        return client().renderGui().drawn().stream().filter(s -> s.startsWith("text "))
                .map(s -> s.substring(s.indexOf(' ', 5) + 1).replaceAll("§.", "")).toList();
    }

    private static boolean hudHasBar() {
        // Any fill call counts as the progress bar.
        return client().renderGui().drawn().stream().anyMatch(s -> s.startsWith("fill "));
    }

    @Test
    void theHudShowsTheThroatTheDigestionAndTheBirth() {
        assertEquals(List.of("Swallowing..."), hudText());

        server.tick(32);
        assertEquals(SwallowPhase.STOMACH, SwallowClientState.phase());
        assertTrue(hudText().contains("Digesting... 0% (~20m left)"), hudText().toString());
        assertTrue(hudHasBar());

        AABB uterus = SwallowInterior.get(player.getUUID()).uterusZone();
        // Centre of the uterus zone, 0.1 above its floor, so the 40 ticks that follow run with the
        // player inside that zone.
        player.teleportTo((uterus.minX + uterus.maxX) / 2, uterus.minY + 0.1, (uterus.minZ + uterus.maxZ) / 2);
        server.tick(40);
        assertTrue(hudText().contains("Being born... 10%"), hudText().toString());
        assertTrue(hudHasBar());
    }

    @Test
    void theThroatForcesThirdPersonAndAStomachCameraSwitchReachesTheServer() {
        server.tick();
        assertEquals(CameraType.THIRD_PERSON_BACK, client().options.getCameraType());

        server.tick(32);
        assertEquals(SwallowPhase.STOMACH, SwallowClientState.phase());
        assertEquals(CameraType.FIRST_PERSON, client().options.getCameraType());

        client().options.setCameraType(CameraType.THIRD_PERSON_BACK);
        server.tick(2);
        // Expected spot: the raptor's position raised by 30% of its hitbox height, and never by
        // less than 0.4.
        Vec3 belly = raptor.position().add(0, Math.max(0.4, raptor.getBbHeight() * 0.3), 0);
        assertTrue(player.position().distanceTo(belly) < 1e-6, player.position() + " vs " + belly);

        client().options.setCameraType(CameraType.FIRST_PERSON);
        server.tick(2);
        // Switching back to first person must put the player inside the stomach zone again.
        assertEquals(BodyZone.STOMACH, SwallowInterior.get(player.getUUID()).zoneAt(player.position()));
    }
}
