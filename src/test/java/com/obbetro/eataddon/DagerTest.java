/*
 * Tests the DAGER raptor behaviour: hunt phases over time, pack forming with ranks and roles, and
 * the difficulty and pack-size settings. It also covers reactions to a broken block, a door, and
 * melee or ranged hits, plus which raptors DAGER reports as controlled or tracked. Each raptor's
 * brain is read from a private map in the shared JRCarnivoreEat.DAGER instance by reflection, so
 * tests observe phase and memory without driving them. Tests that change ModCommonConfig restore
 * HARD difficulty, pack size 6 and DAGER enabled in a finally block, so later tests start from
 * those values.
 */
package com.obbetro.eataddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.obbetro.eataddon.dager.DagerEvents;
import com.obbetro.eataddon.dager.PackHunt;
import com.obbetro.eataddon.dager.PackManager;
import com.obbetro.eataddon.dager.RaptorBrain;
import com.obbetro.eataddon.dager.RaptorHuntPhase;
import com.obbetro.eataddon.dager.RaptorPersonality;
import com.obbetro.eataddon.dager.RaptorRole;
import com.obbetro.eataddon.dager.ai.DagerBrainGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.JRRegistry;
import org.junit.jupiter.api.Test;

/** Jobs 21-24: the DAGER raptor brain, packs, reactions and queries. */
class DagerTest extends Host {

    /** Reads a raptor's brain from DagerEvents' private map (reading only). */
    @SuppressWarnings("unchecked")
    private static RaptorBrain brain(DinosaurEntity raptor) {
        // A missing field or a failed access becomes an AssertionError, so the test fails at once.
        // A raptor with no entry in the map yields null, and a following phase() or memory() call
        // then throws.
        try {
            Field f = DagerEvents.class.getDeclaredField("brains");
            f.setAccessible(true);
            return ((Map<UUID, RaptorBrain>) f.get(JRCarnivoreEat.DAGER)).get(raptor.getUUID());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static RaptorHuntPhase phase(DinosaurEntity raptor) {
        return brain(raptor).phase();
    }

    /**
     * Finds the spawned raptor with this UUID and returns its personality rank. A UUID that
     * matches none of them, including null, reaches orElseThrow and fails the test.
     */
    private static int rank(UUID id, List<DinosaurEntity> raptors) {
        return raptors.stream().filter(r -> r.getUUID().equals(id)).findFirst()
                .map(r -> brain(r).personality().rank()).orElseThrow();
    }

    /**
     * Three velociraptors 2 blocks apart along x, close enough to form a single pack in the HARD
     * case.
     */
    private List<DinosaurEntity> threeRaptors() {
        return List.of(spawn(JRRegistry.VELOCIRAPTOR, 0, 0), spawn(JRRegistry.VELOCIRAPTOR, 2, 0),
                spawn(JRRegistry.VELOCIRAPTOR, 4, 0));
    }

    private ServerPlayer creative(double x, double z) {
        ServerPlayer player = join(x, z);
        player.setGameMode(GameType.CREATIVE);
        return player;
    }

    @Test
    void raptorNearAPlayerAttacksMovesToHimThenSearchesAndGoesIdle() {
        // With no player yet the raptor is IDLE; a player joining 8 blocks away puts it in ATTACK
        // within 4 ticks, with the DAGER goal running and the raptor moving toward him.
        DinosaurEntity raptor = spawn(JRRegistry.VELOCIRAPTOR, 0, 0);
        assertEquals(RaptorHuntPhase.IDLE, phase(raptor));
        ServerPlayer player = join(8, 0);

        server.tick(4);
        assertEquals(RaptorHuntPhase.ATTACK, phase(raptor));
        assertTrue(raptor.goalSelector.getAvailableGoals().stream()
                .anyMatch(w -> w.getGoal() instanceof DagerBrainGoal && w.isRunning()));
        assertTrue(raptor.getX() > 0.5, "moves towards the player");
        // A hide spot is recorded only after the player stands in a leaves block; in open air it
        // stays null.
        assertNull(brain(raptor).memory().preferredHideSpot(), "open air is no cover");
        level.setBlock(player.blockPosition(), Blocks.OAK_LEAVES.defaultBlockState(), 3);
        server.tick();
        assertEquals(player.blockPosition(), brain(raptor).memory().preferredHideSpot());

        // Teleporting the player 300 blocks away turns the hunt into SEARCH within 10 ticks, and
        // 2000 more ticks of searching end in IDLE.
        player.teleportTo(300, 64, 0);
        server.tick(10);
        assertEquals(RaptorHuntPhase.SEARCH, phase(raptor));
        server.tick(2000);
        assertEquals(RaptorHuntPhase.IDLE, phase(raptor));
    }

    @Test
    void searchingRaptorThatSeesThePlayerHuntsAgain() {
        DinosaurEntity raptor = spawn(JRRegistry.VELOCIRAPTOR, 0, 0);
        ServerPlayer player = join(5, 0);
        BlockPos door = new BlockPos(6, 64, 0);
        level.setBlock(door, Blocks.OAK_DOOR.defaultBlockState(), 3);
        // Using a door 1 block past the player sets SEARCH before any tick passes. Within 3 ticks
        // the raptor sees the player 5 blocks away and leaves SEARCH.
        player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(door), Direction.EAST, door, false));
        assertEquals(RaptorHuntPhase.SEARCH, phase(raptor));
        server.tick(3);
        assertNotEquals(RaptorHuntPhase.SEARCH, phase(raptor));
    }

    @Test
    void threeRaptorsFormOnePackWithAlphaAndRolesByRankAndDropADeadMember() {
        // One tick is enough to group all three raptors: the alpha has the highest rank, every
        // member's role is bait, left flank or right flank, the bait holds the top rank, and the
        // left flank ranks at least as high as the right.
        List<DinosaurEntity> raptors = threeRaptors();
        creative(0, 40);
        server.tick();

        PackHunt pack = PackManager.get().packOf(raptors.get(0).getUUID());
        for (DinosaurEntity r : raptors) assertSame(pack, PackManager.get().packOf(r.getUUID()));
        assertEquals(3, pack.size());
        int top = raptors.stream().mapToInt(r -> brain(r).personality().rank()).max().orElseThrow();
        assertEquals(top, rank(pack.alphaId(), raptors));
        UUID bait = null, left = null, right = null;
        for (UUID id : pack.members()) {
            switch (pack.roleOf(id)) {
                case BAIT -> bait = id;
                case FLANK_LEFT -> left = id;
                case FLANK_RIGHT -> right = id;
                default -> throw new AssertionError(pack.roleOf(id));
            }
        }
        assertEquals(top, rank(bait, raptors));
        assertTrue(rank(left, raptors) >= rank(right, raptors));

        DinosaurEntity dead = raptors.get(2);
        // Dealing Float.MAX_VALUE kill damage removes the dead raptor from PackManager and shrinks
        // the pack to 2 within the same call. Scouts and raptors with caution of 1.2 or more then
        // retreat, and the rest attack.
        dead.hurt(dead.damageSources().genericKill(), Float.MAX_VALUE);
        assertNull(PackManager.get().packOf(dead.getUUID()));
        assertEquals(2, pack.size());
        for (DinosaurEntity r : raptors.subList(0, 2)) {
            RaptorBrain b = brain(r);
            boolean cautious = b.personality() == RaptorPersonality.SCOUT || b.personality().caution() >= 1.2;
            assertEquals(cautious ? RaptorHuntPhase.RETREAT : RaptorHuntPhase.ATTACK, b.phase());
        }
    }

    @Test
    void onNormalPacksAreCappedAllBaitAndNobodyFlanks() {
        // On NORMAL with a cap of 2, three raptors give sorted sizes 1, 2, 2: a pack of two plus
        // one raptor alone, since each raptor reports its own pack's size. Every raptor is BAIT.
        ModCommonConfig.DAGER_DIFFICULTY.set("NORMAL");
        ModCommonConfig.DAGER_PACK_SIZE.set(2);
        try {
            List<DinosaurEntity> raptors = threeRaptors();
            ServerPlayer player = creative(2, 8);
            server.tick();
            List<Integer> sizes = raptors.stream()
                    .map(r -> PackManager.get().packOf(r.getUUID()).size()).sorted().toList();
            assertEquals(List.of(1, 2, 2), sizes);
            for (DinosaurEntity r : raptors) {
                assertEquals(RaptorRole.BAIT, PackManager.get().packOf(r.getUUID()).roleOf(r.getUUID()));
            }

            // Holding a bow makes the hit count as ranged, which on HARD sends a nearby raptor to
            // FLANK. Here the check runs before each of 300 ticks, including the state right after
            // the hit, and no raptor may ever flank.
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
            player.attack(raptors.get(0));
            for (int t = 0; t < 300; t++) {
                for (DinosaurEntity r : raptors) assertNotEquals(RaptorHuntPhase.FLANK, phase(r));
                server.tick();
            }
        } finally {
            ModCommonConfig.DAGER_DIFFICULTY.set("HARD");
            ModCommonConfig.DAGER_PACK_SIZE.set(6);
        }
    }

    @Test
    void raptorsReactToABreakADoorAHitAndARangedHit() {
        DinosaurEntity raptor = spawn(JRRegistry.VELOCIRAPTOR, 0, 0);
        DinosaurEntity other = spawn(JRRegistry.VELOCIRAPTOR, 0, 6);
        DinosaurEntity far = spawn(JRRegistry.VELOCIRAPTOR, 100, 0);
        ServerPlayer player = join(4, 0);

        // Breaking a block 2 blocks from the raptor moves it to DETECT at once.
        player.gameMode.destroyBlock(new BlockPos(2, 63, 0));
        assertEquals(RaptorHuntPhase.DETECT, phase(raptor));

        BlockPos door = new BlockPos(5, 64, 0);
        level.setBlock(door, Blocks.OAK_DOOR.defaultBlockState(), 3);
        // Opening the door puts both raptors near it, at 0 and 6 blocks on z, into SEARCH, while
        // the one 100 blocks away stays IDLE.
        player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(door), Direction.EAST, door, false));
        assertEquals(RaptorHuntPhase.SEARCH, phase(raptor));
        assertEquals(RaptorHuntPhase.SEARCH, phase(other));
        assertEquals(RaptorHuntPhase.IDLE, phase(far));

        // A melee hit switches only the struck raptor to ATTACK.
        player.attack(raptor);
        assertEquals(RaptorHuntPhase.ATTACK, phase(raptor));
        assertEquals(RaptorHuntPhase.SEARCH, phase(other), "a melee hit alerts no one else");

        // A ranged hit sends the other raptor to FLANK, or to ATTACK if it has the APEX
        // personality, counts one gunshot in its memory, and leaves the far raptor IDLE.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        player.attack(raptor);
        boolean apex = brain(other).personality() == RaptorPersonality.APEX;
        assertEquals(apex ? RaptorHuntPhase.ATTACK : RaptorHuntPhase.FLANK, phase(other));
        assertEquals(1, brain(other).memory().gunshotsHeard());
        assertEquals(RaptorHuntPhase.IDLE, phase(far));
    }

    @Test
    void dagerControlsOnlyAHuntingRaptorAndTracksNothingWhenOff() {
        // An idle raptor is not controlled; after a player joins 8 blocks away and two ticks pass,
        // it is. The rex never is, and tracking reads false while DAGER is disabled.
        DinosaurEntity raptor = spawn(JRRegistry.VELOCIRAPTOR, 0, 0);
        DinosaurEntity rex = spawn(JRRegistry.TYRANNOSAURUS, 0, -60);
        assertFalse(JRCarnivoreEat.DAGER.isDagerControlled(raptor), "idle");
        join(8, 0);
        server.tick(2);
        assertTrue(JRCarnivoreEat.DAGER.isDagerControlled(raptor));
        assertFalse(JRCarnivoreEat.DAGER.isDagerControlled(rex));
        assertTrue(JRCarnivoreEat.DAGER.isRaptorTracked(raptor));
        ModCommonConfig.DAGER_ENABLED.set(false);
        try {
            assertFalse(JRCarnivoreEat.DAGER.isRaptorTracked(raptor));
        } finally {
            ModCommonConfig.DAGER_ENABLED.set(true);
        }
    }
}
