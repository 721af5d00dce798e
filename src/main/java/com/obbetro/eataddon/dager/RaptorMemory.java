/*
 * Keeps one raptor's record of a player's last sighting, its recent hide spots and failed approach
 * points, and counters of setbacks such as failed attacks, door escapes and gunshots. The remember
 * methods feed it, the getters and shouldChangeTactics read it, and decay lowers two of the
 * counters in BASIC mode. Both position lists are most-recent-first deques capped by the mode's
 * maxHideSpots.
 */
package com.obbetro.eataddon.dager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** Per-raptor fading memory to avoid repeating the same tactics. */
public class RaptorMemory {
    private final Deque<BlockPos> hideSpots = new ArrayDeque<>();
    private final Deque<BlockPos> failedApproachPoints = new ArrayDeque<>();
    @Nullable private UUID lastPlayerId;
    @Nullable private Vec3 lastSeenPos;
    private long lastSeenGameTime;
    private int failedAttacks;
    private int doorEscapes;
    private int gunshotsHeard;
    private int packmatesLost;
    private boolean playerPrefersHighGround;
    private boolean playerUsesSameHide;

    public void rememberSighting(UUID playerId, Vec3 pos, long gameTime) {
        this.lastPlayerId = playerId;
        this.lastSeenPos = pos;
        this.lastSeenGameTime = gameTime;
    }

    /**
     * An immutable copy is stored so a mutable BlockPos cannot move after it is queued. Removing
     * before addFirst drops an equal earlier entry, so a repeated spot moves to the front instead
     * of appearing twice. playerUsesSameHide compares the newest and oldest kept spots: after
     * (0,0,0) then (2,0,0) they lie within 4 blocks, so it becomes true.
     */
    public void rememberHideSpot(BlockPos pos, MemoryMode mode) {
        if (pos == null) return;
        BlockPos immutable = pos.immutable();
        hideSpots.remove(immutable);
        hideSpots.addFirst(immutable);
        while (hideSpots.size() > mode.maxHideSpots()) hideSpots.removeLast();
        playerUsesSameHide = hideSpots.size() >= 2 && hideSpots.getFirst().closerThan(hideSpots.getLast(), 4);
    }

    public void rememberFailedApproach(BlockPos pos, MemoryMode mode) {
        if (pos == null) return;
        failedAttacks++;
        BlockPos immutable = pos.immutable();
        failedApproachPoints.remove(immutable);
        failedApproachPoints.addFirst(immutable);
        while (failedApproachPoints.size() > mode.maxHideSpots()) failedApproachPoints.removeLast();
    }

    public void rememberDoorEscape() { doorEscapes++; }
    public void rememberGunshot() { gunshotsHeard++; }
    public void rememberPackmateDeath() { packmatesLost++; }
    public void rememberHighGround() { playerPrefersHighGround = true; }

    /**
     * Nothing counts as fresh before the first sighting. Age is inclusive: a sighting at tick 900
     * is still fresh at tick 1000 with maxAgeTicks 100.
     */
    public boolean hasFreshSighting(long gameTime, int maxAgeTicks) {
        return lastSeenPos != null && gameTime - lastSeenGameTime <= maxAgeTicks;
    }

    public @Nullable Vec3 lastSeenPos() { return lastSeenPos; }
    public @Nullable UUID lastPlayerId() { return lastPlayerId; }
    public long lastSeenGameTime() { return lastSeenGameTime; }
    public int failedAttacks() { return failedAttacks; }
    public int doorEscapes() { return doorEscapes; }
    public int gunshotsHeard() { return gunshotsHeard; }
    public int packmatesLost() { return packmatesLost; }
    public boolean playerPrefersHighGround() { return playerPrefersHighGround; }
    public boolean playerUsesSameHide() { return playerUsesSameHide; }

    public @Nullable BlockPos preferredHideSpot() { return hideSpots.peekFirst(); }

    /**
     * A single heard gunshot is enough on its own, while attacks and door escapes each need two.
     */
    public boolean shouldChangeTactics() {
        return failedAttacks >= 2
            || gunshotsHeard >= 1
            || doorEscapes >= 2;
    }

    public void decay(MemoryMode mode) {
        // Only BASIC mode forgets: each call removes one failed attack and one gunshot, never
        // going below zero. Door escapes, packmate losses and the flags stay as they are.
        if (mode == MemoryMode.BASIC) {
            failedAttacks = Math.max(0, failedAttacks - 1);
            gunshotsHeard = Math.max(0, gunshotsHeard - 1);
        }
    }
}
