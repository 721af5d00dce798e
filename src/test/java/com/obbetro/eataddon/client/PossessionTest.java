/*
 * Tests playing as a hatchling dinosaur. /jreat state makes the player a velociraptor body, and
 * the client's movement, sprint, jump and attack keys then drive that body on the server. The
 * tests cover turning, speed, growth, eating a pig, biting another player into a hatchling,
 * logging in again and a refused syringe. Keys are pressed through the client's Options and acted
 * on during later server ticks, so each step presses keys, ticks, then asserts. Cleanup releases
 * every key and turns a remaining hatchling back with /jreat state human, so no press or
 * possession carries over into the next test.
 */
package com.obbetro.eataddon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbetro.eataddon.Host;
import com.obbetro.eataddon.swallow.HatchlingConvert;
import com.obbetro.eataddon.swallow.HatchlingState;
import com.obbetro.eataddon.swallow.SwallowPhase;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.EntityUtils.GrowthStage;
import net.vit.jurassicreborn.common.entities.JRRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PossessionTest extends Host {
    private final Options keys = client().options;
    private ServerPlayer player;

    @AfterEach
    void releaseKeysAndBecomeHuman() {
        for (KeyMapping k : new KeyMapping[] {keys.keyUp, keys.keyDown, keys.keyLeft, keys.keyRight,
                keys.keyJump, keys.keySprint, keys.keyAttack}) {
            k.setDown(false);
        }
        if (player != null && HatchlingState.isHatchling(player)) run(player, "/jreat state human");
    }

    private DinosaurEntity becomeRaptor(String age) {
        player = join(0, 0);
        run(player, "/jreat state velociraptor " + age);
        // The possessed body is looked up by the entity id that HatchlingState keeps for the
        // player.
        return (DinosaurEntity) level.getEntity(HatchlingState.bodyId(player));
    }

    /** Body movement over 10 ticks once the keys' input has reached the server. */
    private Vec3 walk(DinosaurEntity body) {
        // This first tick is left out of the measurement, so all ten measured ticks move under the
        // same input.
        server.tick();
        Vec3 from = body.position();
        server.tick(10);
        return body.position().subtract(from);
    }

    private static long count(ServerPlayer p, String text) {
        return messages(p).stream().filter(m -> m.contains(text)).count();
    }

    @Test
    void aHatchlingWhoLogsInAgainHasItsClientStateBack() {
        DinosaurEntity body = becomeRaptor("baby");
        server.getPlayerList().remove(player);
        // Clearing the client state means the assertions below can only pass if logging in again
        // resends it.
        HatchlingClientState.set(false, -1); // the client starts afresh

        // A new ServerPlayer with the same game profile logs in at the old spot, so
        // placeNewPlayer's login handling runs for the same identity.
        ServerPlayer back = new ServerPlayer(server, level, player.getGameProfile());
        back.moveTo(player.getX(), player.getY(), player.getZ(), 0, 0);
        server.getPlayerList().placeNewPlayer(back);
        player = back;

        assertTrue(HatchlingClientState.active());
        assertEquals(body.getId(), HatchlingClientState.bodyEntityId());
        assertEquals(2, messages(back).size());
    }

    @Test
    void theKeysDriveTheBodyWhichTurnsGrowsAndEndsThePossessionWhenGone() {
        DinosaurEntity body = becomeRaptor("baby");
        player.setYRot(60);
        Vec3 look = Vec3.directionFromRotation(0, 60);
        // Yaw -30 is 90 degrees below the look yaw of 60, which is the player's left, so a left
        // strafe should point this way.
        Vec3 left = Vec3.directionFromRotation(0, -30);

        keys.keyUp.setDown(true);
        Vec3 walked = walk(body);
        assertEquals(60, body.getYRot(), 1e-4);
        assertEquals(60, body.yBodyRot, 1e-4);
        // A dot product above 0.999 keeps the path within about 2.6 degrees of the look direction.
        assertTrue(walked.normalize().dot(look) > 0.999, walked.toString());
        // About 0.11 blocks a tick over the ten measured ticks, within 0.05.
        assertEquals(1.1, walked.length(), 0.05);

        keys.keySprint.setDown(true);
        Vec3 sprinted = walk(body);
        assertTrue(sprinted.normalize().dot(look) > 0.999, sprinted.toString());
        // Sprinting is checked as a ratio to walking, so the base speed cancels out.
        assertEquals(1.35, sprinted.length() / walked.length(), 0.02);

        keys.keyUp.setDown(false);
        keys.keySprint.setDown(false);
        keys.keyLeft.setDown(true);
        Vec3 strafed = walk(body);
        assertTrue(strafed.normalize().dot(left) > 0.999, strafed.toString());

        keys.keyLeft.setDown(false);
        keys.keyJump.setDown(true);
        server.tick(2);
        keys.keyJump.setDown(false);
        // Two ticks with jump held must lift the body above 64.3, and the player's height must
        // equal the body's exactly.
        assertTrue(body.getY() > 64.3, "jumped: " + body.getY());
        assertEquals(body.getY(), player.getY(), 1e-9);

        // At most 100 rounds of 40 ticks (4000 ticks), stopping as soon as the baby leaves INFANT.
        for (int i = 0; i < 100 && body.getGrowthStage() == GrowthStage.INFANT; i++) server.tick(40);
        assertEquals(GrowthStage.JUVENILE, body.getGrowthStage());
        // Exactly one "You grew!" message, so the growth is announced once and not on every later
        // tick.
        assertEquals(1, count(player, "You grew!"));
        assertTrue(saw(player, "juvenile"));

        // Removing the body must end the possession on both the server and the client within one
        // tick.
        body.discard();
        server.tick();
        assertFalse(HatchlingState.isHatchling(player));
        assertFalse(HatchlingClientState.active());
        assertTrue(saw(player, "human again"));
    }

    @Test
    void theAttackKeyFacingAPigEatsIt() {
        DinosaurEntity body = becomeRaptor("baby");
        Pig pig = spawn(EntityType.PIG, 0, 1.5);

        keys.keyAttack.setDown(true);
        server.tick(2);
        keys.keyAttack.setDown(false);
        // A two-tick press and 20 more ticks must put the pig on the body and the client in the
        // THROAT phase; after 40 more ticks the pig is gone.
        server.tick(20);
        assertSame(body, pig.getVehicle());
        assertEquals(SwallowPhase.THROAT, SwallowClientState.phase());

        server.tick(40);
        assertTrue(pig.isRemoved());
        assertTrue(saw(player, "Swallowed."));
        assertEquals(SwallowPhase.NONE, SwallowClientState.phase());
    }

    private ServerPlayer bittenBystander(DinosaurEntity body) {
        // The victim stands 1.5 along z, where the pig stood in the eating test, so the same
        // attack press bites a player instead.
        ServerPlayer victim = server.join("Victim", 0, 64, 1.5);
        victim.setGameMode(GameType.CREATIVE);
        keys.keyAttack.setDown(true);
        server.tick(2);
        keys.keyAttack.setDown(false);
        assertTrue(HatchlingConvert.isConverting(victim));
        assertTrue(saw(victim, "You were bitten!"));
        return victim;
    }

    @Test
    void anAdultBodysBiteTurnsAPlayerIntoAHatchlingOfItsSpecies() {
        DinosaurEntity body = becomeRaptor("adult");
        ServerPlayer victim = bittenBystander(body);

        // Exactly DURATION_TICKS after the bite the conversion must be finished, with a body of
        // the biter's own entity type.
        server.tick(HatchlingConvert.DURATION_TICKS);
        assertTrue(HatchlingState.isHatchling(victim));
        assertFalse(HatchlingConvert.isConverting(victim));
        Entity victimBody = level.getEntity(HatchlingState.bodyId(victim));
        assertSame(body.getType(), victimBody.getType());
    }

    @Test
    void aBittenPlayerStaysHumanWhenTheBodyIsGoneBeforeTheEnd() {
        DinosaurEntity body = becomeRaptor("adult");
        ServerPlayer victim = bittenBystander(body);

        // Discarding the biter during the conversion must end it with no hatchling and a message
        // to the victim.
        body.discard();
        server.tick(HatchlingConvert.DURATION_TICKS);
        assertFalse(HatchlingState.isHatchling(victim));
        assertFalse(HatchlingConvert.isConverting(victim));
        assertTrue(saw(victim, "You stay human."));
    }

    @Test
    void aSyringeOnAPossessedBodyIsRefused() {
        DinosaurEntity body = becomeRaptor("baby");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(JRRegistry.SYRINGE));

        // Right-clicking the possessed body with a syringe must return FAIL and tell the player
        // why.
        assertEquals(InteractionResult.FAIL, player.interactOn(body, InteractionHand.MAIN_HAND));
        assertTrue(saw(player, "Can't clone a possessed hatchling."));
    }
}
