/*
 * Holds one pack's shared hunt state: its member ids without duplicates, per-member roles, an
 * alpha, a prey player id and the latest shared sighting position with its game time. electAlpha
 * and assignRoles read each member's personality rank from the caller's brain map. tickCleanup
 * drops members that are no longer live dinosaurs, drops a prey that is no longer a targetable
 * player, and counts down the cooldown that assignRoles sets and needsRoleRefresh checks.
 */
package com.obbetro.eataddon.dager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

public class PackHunt {
    private final UUID packId;
    /**
     * Members with no entry here read as FREE through roleOf.
     */
    private final Map<UUID, RaptorRole> roles = new HashMap<>();
    private final List<UUID> members = new ArrayList<>();
    /**
     * Cleared whenever its member is removed and only set again by electAlpha.
     */
    @Nullable
    private UUID alphaId;
    @Nullable
    private UUID preyId;

    @Nullable
    private Vec3 lastSharedSighting;
    private long lastSharedGameTime;
    /**
     * Counted down once per tickCleanup call; zero means roles are due for reassignment.
     */
    private int regroupCooldown;

    public PackHunt(UUID packId) {
        this.packId = packId;
    }

    public UUID packId() {
        return packId;
    }

    public void addMember(UUID raptorId) {
        if (!members.contains(raptorId)) members.add(raptorId);
    }

    public void removeMember(UUID raptorId) {
        members.remove(raptorId);
        roles.remove(raptorId);
        if (raptorId.equals(alphaId)) alphaId = null;
    }

    public List<UUID> members() {
        // Hands out the backing list itself, so a caller's changes alter the pack.
        return members;
    }

    public int size() {
        return members.size();
    }

    @Nullable
    public UUID alphaId() {
        return alphaId;
    }

    @Nullable
    public UUID preyId() {
        return preyId;
    }

    public void setPrey(UUID preyId) {
        this.preyId = preyId;
    }

    public void shareSighting(Vec3 pos, long gameTime) {
        this.lastSharedSighting = pos;
        this.lastSharedGameTime = gameTime;
    }

    @Nullable
    public Vec3 lastSharedSighting() {
        return lastSharedSighting;
    }

    public long lastSharedGameTime() {
        return lastSharedGameTime;
    }

    public RaptorRole roleOf(UUID raptorId) {
        return roles.getOrDefault(raptorId, RaptorRole.FREE);
    }

    public void electAlpha(ServerLevel level, Map<UUID, RaptorBrain> brains) {
        UUID best = null;
        int bestRank = -1;
        for (UUID id : members) {
            RaptorBrain brain = brains.get(id);
            if (brain == null) continue;
            int rank = brain.personality().rank();
            // The strict comparison keeps the earliest listed member when ranks tie.
            if (rank > bestRank) {
                bestRank = rank;
                best = id;
            }
        }
        // Stays null when no member has a brain in the map.
        alphaId = best;
    }

    /** Highest rank baits, the next ones flank, the rear cuts off escape; without flanking everyone baits. */
    public void assignRoles(ServerLevel level, Map<UUID, RaptorBrain> brains, AiDifficulty difficulty) {
        // This early return leaves regroupCooldown unchanged, unlike the flanking path.
        if (!difficulty.allowFlank() || members.size() < 2) {
            for (UUID id : members) {
                roles.put(id, RaptorRole.BAIT);
            }
            return;
        }

        List<UUID> ordered = new ArrayList<>(members);
        // Negating the rank sorts highest first; a member with no brain sorts as rank 0, and the
        // stable sort keeps list order for ties.
        ordered.sort(Comparator.comparingInt(id -> {
            RaptorBrain b = brains.get(id);
            return b == null ? 0 : -b.personality().rank();
        }));

        // Roles repeat every eight members; five members get BAIT, FLANK_LEFT, FLANK_RIGHT, REAR,
        // FLANK_LEFT, and a ninth wraps back to BAIT.
        RaptorRole[] pattern = {
            RaptorRole.BAIT, RaptorRole.FLANK_LEFT, RaptorRole.FLANK_RIGHT,
            RaptorRole.REAR, RaptorRole.FLANK_LEFT, RaptorRole.FLANK_RIGHT,
            RaptorRole.REAR, RaptorRole.BAIT
        };

        for (int i = 0; i < ordered.size(); i++) {
            roles.put(ordered.get(i), pattern[i % pattern.length]);
        }
        // With one decrement per tickCleanup, needsRoleRefresh turns true again after 40 calls.
        regroupCooldown = 40;
    }

    public void tickCleanup(ServerLevel level) {
        members.removeIf(id -> {
            // An unloaded entity fails the instanceof test, so it is removed the same way as a
            // dead dinosaur or a carcass.
            if (!(level.getEntity(id) instanceof DinosaurEntity dino) || !dino.isAlive() || dino.isCarcass()) {
                roles.remove(id);
                if (id.equals(alphaId)) alphaId = null;
                return true;
            }
            return false;
        });

        if (preyId != null) {
            Entity prey = level.getEntity(preyId);
            // A creative or spectator player stops being prey even while alive.
            if (!(prey instanceof Player player) || !player.isAlive() || player.isCreative()
                || player.isSpectator()) {
                preyId = null;
            }
        }

        if (regroupCooldown > 0) regroupCooldown--;
    }

    public boolean needsRoleRefresh() {
        return regroupCooldown <= 0;
    }
}
