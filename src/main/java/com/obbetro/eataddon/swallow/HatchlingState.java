/*
 * Hatchling status lives in the player's persistent NBT data: a flag, the mother and body UUIDs
 * and a cached body entity id, with changes sent to that player's client through a sync payload.
 * mark writes this state, and toHuman discards the body, clears the tags and the growth and
 * eat-show state, restores normal player state, makes dinosaurs within 48 blocks drop the player
 * as target and syncs inactive. Whether an entity is a possessed body comes from a boolean in that
 * entity's own data.
 */
package com.obbetro.eataddon.swallow;

import com.obbetro.eataddon.network.HatchlingSyncPayload;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

/** Server-side bookkeeping for players who are hatchlings. */
public final class HatchlingState {

    public static final String TAG_HATCHLING = "jrcarnivoreeat_hatchling";
    public static final String TAG_MOTHER = "jrcarnivoreeat_mother";
    public static final String TAG_BODY = "jrcarnivoreeat_body";
    /** Cached body entity ID for cheap re-lookup. Resolved lazily if stale. */
    public static final String TAG_BODY_ENT = "jrcarnivoreeat_body_ent";

    private HatchlingState() {}

    public static boolean isHatchling(Player player) {
        return player != null
                && player.getPersistentData().getBoolean(TAG_HATCHLING);
    }

    public static UUID bodyId(Player player) {
        CompoundTag tag = player.getPersistentData();
        return tag.hasUUID(TAG_BODY) ? tag.getUUID(TAG_BODY) : null;
    }

    /** Cached entity ID of the body, or null if none is stored. */
    public static Integer bodyEntityId(Player player) {
        CompoundTag tag = player.getPersistentData();
        // A -1 written by the mark overload without an id is returned as -1, not null.
        return tag.contains(TAG_BODY_ENT) ? tag.getInt(TAG_BODY_ENT) : null;
    }

    public static void setBodyEntityId(ServerPlayer player, int entityId) {
        // A missing old id reads as -1. A sync is sent only when the id changed and the player is
        // still a hatchling, so repeated re-caching of the same id sends nothing.
        int oldBodyEntId = player.getPersistentData().contains(TAG_BODY_ENT) ? player.getPersistentData().getInt(TAG_BODY_ENT) : -1;
        player.getPersistentData().putInt(TAG_BODY_ENT, entityId);
        if (oldBodyEntId != entityId && isHatchling(player)) {
            sync(player, true, entityId);
        }
    }

    public static boolean isPossessedBody(Entity entity) {
        return entity != null && entity.getPersistentData().getBoolean("jrcarnivoreeat_possessed");
    }

    /**
     * A null mother or body UUID leaves any stored value in place; the flag and entity id are
     * always written and the client is always synced.
     */
    public static void mark(ServerPlayer player, UUID motherId, UUID bodyId, int bodyEntityId) {
        CompoundTag tag = player.getPersistentData();
        tag.putBoolean(TAG_HATCHLING, true);
        if (motherId != null) tag.putUUID(TAG_MOTHER, motherId);
        if (bodyId != null) tag.putUUID(TAG_BODY, bodyId);
        tag.putInt(TAG_BODY_ENT, bodyEntityId);
        sync(player, true, bodyEntityId);
    }

    /**
     * Overload without entity id; the body is then found by UUID lookup
     * when needed.
     */
    public static void mark(ServerPlayer player, UUID motherId, UUID bodyId) {
        mark(player, motherId, bodyId, -1);
    }

    /** Tear down the hatchling form and return the player to be a human. */
    public static void toHuman(ServerPlayer player) {
        // The body UUID is read before the tags are cleared below.
        CompoundTag tag = player.getPersistentData();
        UUID bodyId = tag.hasUUID(TAG_BODY) ? tag.getUUID(TAG_BODY) : null;

        // Leave any vehicle first.
        if (player.isPassenger()) {
            player.stopRiding();
        }

        // Remove the body entity if it's still around.
        if (bodyId != null && player.level() instanceof ServerLevel level) {
            // Only the first entity with the matching UUID is discarded.
            for (Entity e : level.getAllEntities()) {
                if (e.getUUID().equals(bodyId)) {
                    e.discard();
                    break;
                }
            }
        }

        // Clear state.
        tag.remove(TAG_HATCHLING);
        tag.remove(TAG_MOTHER);
        tag.remove(TAG_BODY);
        tag.remove(TAG_BODY_ENT);
        HatchlingGrowth.resetAnnounced(player.getUUID());
        HatchlingEatShow.cancel(player);
        BirthSequence.clearScale(player);

        // Restore normal player state.
        player.noPhysics = false;
        player.setInvisible(false);
        player.setInvulnerable(false);
        player.removeAllEffects();
        // Health is raised to at least half of max, e.g. max 20 and health 4 becomes 10, while 15
        // stays 15.
        player.setHealth(Math.max(player.getHealth(), player.getMaxHealth() * 0.5F));
        // Nearby dinosaurs drop the player as their target.
        if (player.level() instanceof ServerLevel level) {
            // The player itself is excluded, and only dinosaurs whose current target is this
            // player are cleared.
            var aggro = level.getEntities(player,
                    player.getBoundingBox().inflate(48.0),
                    e -> e instanceof DinosaurEntity);
            for (var e : aggro) {
                if (e instanceof DinosaurEntity dino
                        && dino.getTarget() == player) {
                    dino.setTarget(null);
                }
            }
        }
        sync(player, false, -1);

        player.displayClientMessage(Component.literal("§aYou are human again."), false);
    }

    /**
     * Sent only to this player; -1 is used as the entity id when inactive.
     */
    public static void sync(ServerPlayer player, boolean active, int bodyEntityId) {
        PacketDistributor.sendToPlayer(player, new HatchlingSyncPayload(active, bodyEntityId));
    }
}
