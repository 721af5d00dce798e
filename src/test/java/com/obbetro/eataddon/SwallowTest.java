/*
 * Tests the player swallow from start to end: the proximity count, a lethal bite that becomes a
 * swallow, and the throat slide with its bulb. It follows the stomach built from mod blocks, the
 * rising acid, and death with every replaced block put back. It also covers the organ zones and
 * walking bounds, loss of the swallower, and birth as a hatchling after 400 ticks in the uterus.
 * Swallowed state is read through SwallowInterior.get by UUID, and shortened throat or digest
 * times are restored in finally blocks.
 */
package com.obbetro.eataddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.obbetro.eataddon.registry.ModBlocks;
import com.obbetro.eataddon.swallow.BodyZone;
import com.obbetro.eataddon.swallow.HatchlingPossession;
import com.obbetro.eataddon.swallow.HatchlingState;
import com.obbetro.eataddon.swallow.SwallowInterior;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.JRRegistry;
import org.junit.jupiter.api.Test;

/** Jobs 9-14: a predator starts the swallow; throat, organ chambers, digestion, loss of the swallower, birth. */
class SwallowTest extends Host {
    /**
     * Read when the test object is built, before any test changes the value, so finally blocks can
     * put it back.
     */
    private final int throatTicks = ModCommonConfig.THROAT_SLIDE_TICKS.get();

    private static boolean swallowed(ServerPlayer player) {
        return SwallowInterior.get(player.getUUID()) != null;
    }

    /** A lethal bite of a still raptor: the swallow starts. */
    private DinosaurEntity biteToSwallow(ServerPlayer player) {
        // A raptor 2 blocks away, without AI, hits a player at 1 health; the lethal hit starts the
        // swallow, given SWALLOW_ON_KILL is on.
        DinosaurEntity raptor = spawn(JRRegistry.VELOCIRAPTOR, 2, 0);
        raptor.setNoAi(true);
        player.setHealth(1);
        raptor.doHurtTarget(player);
        return raptor;
    }

    /** Swallowed, then down the throat into the stomach (throat set to its minimum by the caller). */
    private SwallowInterior.Chamber inStomach(ServerPlayer player) {
        // The 30 ticks match a throat slide of 30, so by then the player has reached the stomach.
        biteToSwallow(player);
        server.tick(30);
        return SwallowInterior.get(player.getUUID());
    }

    private static String lastMessage(ServerPlayer player) {
        // Fails with an index error if the player has received no messages.
        return messages(player).get(messages(player).size() - 1);
    }

    private static void walk(ServerPlayer player, double x, double y, double z) {
        player.teleportTo(x, y, z);
        player.connection.teleport(x, y, z, player.getYRot(), player.getXRot());
    }

    /**
     * Puts the player dx blocks inside the zone's minimum x, at its floor height and centred on
     * its z range.
     */
    private static void walkInto(ServerPlayer player, AABB zone, double dx) {
        walk(player, zone.minX + dx, zone.minY, (zone.minZ + zone.maxZ) / 2);
    }

    @Test
    void aRaptorBesideThePlayerEatsItAfterTheProximityTicksAndTheCountDecaysOutOfRange() {
        ServerPlayer player = join(0, 0);
        spawn(JRRegistry.VELOCIRAPTOR, 2, 0).setNoAi(true); // still: no DAGER steps in and out of range
        // Ten ticks beside the still raptor bring the count to 10 of 20.
        server.tick(10);
        assertTrue(lastMessage(player).startsWith("[actionbar] §c§lWORDT OPGEGETEN §c10/20"));
        walk(player, 10, 64, 0);
        server.tick(3);
        walk(player, 0, 64, 0);
        server.tick();
        assertTrue(lastMessage(player).contains("WORDT OPGEGETEN §c5/20")); // 10 - 3 x 2, + 1
        // Fourteen more ticks reach 19 without a swallow; the next tick reaches 20/20 and swallows
        // the player alive.
        server.tick(14);
        assertFalse(swallowed(player));
        server.tick();
        assertTrue(saw(player, "WORDT OPGEGETEN §c20/20"));
        assertTrue(swallowed(player) && player.isAlive());
    }

    @Test
    void aLethalPredatorHitSwallowsAndWithoutSwallowOnKillKills() {
        ServerPlayer player = join(0, 0);
        biteToSwallow(player);
        assertTrue(player.isAlive() && swallowed(player));
        // While swallowed, 100 generic damage does not kill the player.
        player.hurt(player.damageSources().generic(), 100);
        assertTrue(player.isAlive());

        boolean swallowOnKill = ModCommonConfig.SWALLOW_ON_KILL.get();
        ModCommonConfig.SWALLOW_ON_KILL.set(false);
        try {
            ServerPlayer other = server.join("Other", 20, 64, 0);
            DinosaurEntity raptor = spawn(JRRegistry.VELOCIRAPTOR, 22, 0);
            raptor.setNoAi(true);
            other.setHealth(1);
            raptor.doHurtTarget(other);
            // Without swallow on kill, the same lethal bite kills and removes the player and
            // records no swallow.
            assertTrue(other.isDeadOrDying() && other.isRemoved());
            assertFalse(swallowed(other));
        } finally {
            ModCommonConfig.SWALLOW_ON_KILL.set(swallowOnKill);
        }
    }

    @Test
    void throatThenStomachThenAcidThenDeathByEatenAndTheWorldIsRestored() {
        ServerPlayer player = join(0, 0);
        int digestTicks = ModCommonConfig.DIGEST_TICKS.get();
        ModCommonConfig.THROAT_SLIDE_TICKS.set(30);
        ModCommonConfig.DIGEST_TICKS.set(200);
        try {
            DinosaurEntity raptor = biteToSwallow(player);
            // After 10 ticks the raptor's AI is off, one magma cube bulb sits within a block of
            // it, and the player is hidden within 6 blocks. Ten ticks later the bulb has moved
            // down, and at tick 30 it is gone with the player in the stomach.
            server.tick(10);
            assertTrue(raptor.isNoAi());
            List<MagmaCube> bulbs = level.getEntitiesOfClass(MagmaCube.class, raptor.getBoundingBox().inflate(1));
            assertEquals(1, bulbs.size());
            Vec3 bulbAt = bulbs.get(0).position();
            assertTrue(player.distanceTo(raptor) < 6 && player.isInvisible());
            server.tick(10);
            assertTrue(bulbs.get(0).getY() < bulbAt.y);

            server.tick(10);
            SwallowInterior.Chamber chamber = SwallowInterior.get(player.getUUID());
            assertTrue(bulbs.get(0).isRemoved());
            assertTrue(chamber.stomachZone().contains(player.position()));
            // The corner at offset -5, 0, -5 from the stomach origin is flesh, as is the block 3
            // west and 3 up from it. Acid fills the layer above the floor, and the layer above
            // that starts as air.
            BlockPos floor = chamber.stomachOrigin().offset(-5, 0, -5);
            assertSame(ModBlocks.STOMACH_FLESH.get(), level.getBlockState(floor).getBlock());
            assertSame(ModBlocks.STOMACH_FLESH.get(), level.getBlockState(floor.offset(-3, 3, 0)).getBlock());
            assertSame(ModBlocks.STOMACH_ACID.get(), level.getBlockState(floor.above()).getBlock());
            assertTrue(level.getBlockState(floor.above(2)).isAir());

            // After 150 more ticks the acid has reached the second layer. Another 50 bring the
            // time since entering the stomach to 200, the digest time set above, and the player is
            // digested.
            server.tick(150);
            assertTrue(saw(player, "The acid rises..."));
            assertSame(ModBlocks.STOMACH_ACID.get(), level.getBlockState(floor.above(2)).getBlock());
            server.tick(50);
            assertTrue(player.isRemoved() && player.isDeadOrDying());
            assertTrue(saw(player, "[chat] Tester was digested by "));
            // Every block saved when the chamber was built must be back, and the acid layer must
            // be air again.
            for (SwallowInterior.SavedBlock saved : chamber.saved()) {
                assertSame(saved.state().getBlock(), level.getBlockState(saved.pos()).getBlock());
            }
            assertTrue(level.getBlockState(floor.above()).isAir());
            assertNull(SwallowInterior.get(player.getUUID()));
        } finally {
            ModCommonConfig.THROAT_SLIDE_TICKS.set(throatTicks);
            ModCommonConfig.DIGEST_TICKS.set(digestTicks);
        }
    }

    @Test
    void walkingThroughTheOrgansShowsTheirNamesAndTheBoundsHoldThePlayer() {
        ServerPlayer player = join(0, 0);
        ModCommonConfig.THROAT_SLIDE_TICKS.set(30);
        try {
            SwallowInterior.Chamber chamber = inStomach(player);
            // Stepping 3 blocks into each organ zone and ticking once shows that organ's name on
            // the action bar.
            walkInto(player, chamber.lungsZone(), 3);
            server.tick();
            walkInto(player, chamber.liverZone(), 3);
            server.tick();
            walkInto(player, chamber.uterusZone(), 3);
            server.tick();
            assertTrue(saw(player, "[actionbar] §9Lungs"));
            assertTrue(saw(player, "[actionbar] §4Liver"));
            assertTrue(saw(player, "[actionbar] §dUterus"));

            AABB bounds = chamber.walkBounds();
            // A position 40 blocks past maxX is pulled back after one tick to exactly maxX, with z
            // unchanged.
            walk(player, bounds.maxX + 40, bounds.minY + 1, bounds.minZ + 10);
            server.tick();
            assertEquals(bounds.maxX, player.getX()); // back on the bounds' edge
            assertEquals(bounds.minZ + 10, player.getZ());

            // The space one block above each throat path cell belongs to no organ zone.
            for (BlockPos c : chamber.throatPath()) {
                assertEquals(BodyZone.OTHER, chamber.zoneAt(Vec3.atBottomCenterOf(c.above())), "throat " + c);
            }
            int stomachWall = chamber.stomachOrigin().getZ() - chamber.stomachR();
            // Walking +z from the mouth to the stomach wall, the origin's z minus the stomach
            // radius, the two blocks above each cell must be air, leaving an open passage.
            for (BlockPos c = chamber.mouth(); c.getZ() <= stomachWall; c = c.offset(0, 0, 1)) {
                assertTrue(level.getBlockState(c.above()).isAir() && level.getBlockState(c.above(2)).isAir(),
                        "open from the mouth down to the stomach: " + c);
            }
        } finally {
            ModCommonConfig.THROAT_SLIDE_TICKS.set(throatTicks);
        }
    }

    @Test
    void theSwallowerGoneMidSwallowReleasesThePlayerWhoDies() {
        ServerPlayer player = join(0, 0);
        DinosaurEntity raptor = biteToSwallow(player);
        // Discarding the swallower 5 ticks into the swallow releases the player on the next tick;
        // the player dies, is visible and vulnerable again, and has no swallow left.
        server.tick(5);
        raptor.discard();
        server.tick();
        assertTrue(player.isDeadOrDying() && player.isRemoved());
        assertFalse(player.isInvulnerable() || player.isInvisible());
        assertFalse(swallowed(player));
    }

    @Test
    void fourHundredTicksInTheUterusBearAHatchlingBehindTheMother() {
        ServerPlayer player = join(0, 0);
        ModCommonConfig.THROAT_SLIDE_TICKS.set(30);
        try {
            SwallowInterior.Chamber chamber = inStomach(player);
            // The first dinosaur in the box around the spawn point is the raptor from
            // biteToSwallow, which becomes the mother.
            DinosaurEntity mother = level.getEntitiesOfClass(DinosaurEntity.class, new AABB(-10, 60, -10, 10, 70, 10)).get(0);
            mother.moveTo(2, 64, 0, 90, 0); // faces -x: behind her is +x
            walkInto(player, chamber.uterusZone(), 3);
            // After 399 ticks in the uterus the player is not yet a hatchling; the 400th tick
            // makes him one.
            server.tick(399);
            assertFalse(HatchlingState.isHatchling(player));
            server.tick();
            assertTrue(HatchlingState.isHatchling(player));
            DinosaurEntity body = HatchlingPossession.findBody(player, level);
            // The new body has the mother's type and age 0, and stands within 1e-6 of the mother's
            // x plus 0.9 and 1.5 along +x, at her y and z.
            assertSame(mother.getType(), body.getType());
            assertEquals(0, body.getDinosaurAge());
            assertTrue(body.position().distanceTo(new Vec3(2 + 0.9 + 1.5, 64, 0)) < 1.0E-6, body.position().toString());
            assertFalse(swallowed(player));
        } finally {
            ModCommonConfig.THROAT_SLIDE_TICKS.set(throatTicks);
        }
    }
}
