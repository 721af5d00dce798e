/*
 * Groups nearby raptors into hunting packs and keeps pack membership consistent as raptors appear,
 * die or leave. One shared instance holds two maps: pack id to pack, and raptor id to that
 * raptor's pack. ensurePack fills both maps, while onRaptorRemoved and tick prune them. Each tick
 * cleans up packs with at least one member loaded in the given level, drops packs that are now
 * empty, and re-elects alpha and roles when needed. It then removes raptor mappings that point at
 * a dropped pack or at a pack that no longer lists the raptor.
 */
package com.obbetro.eataddon.dager;

import com.obbetro.eataddon.ModCommonConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

public final class PackManager {
    private static final PackManager INSTANCE = new PackManager();

    /**
     * Reverse index from raptor UUID to its pack; entries can go stale between ticks until tick
     * prunes them.
     */
    private final Map<UUID, PackHunt> packsByRaptor = new ConcurrentHashMap<>();
    private final Map<UUID, PackHunt> packs = new ConcurrentHashMap<>();

    private PackManager() {
    }

    public static PackManager get() {
        return INSTANCE;
    }

    @Nullable
    public PackHunt packOf(UUID raptorId) {
        return packsByRaptor.get(raptorId);
    }

    /**
     * Returns the raptor's existing pack, else joins the first neighbouring pack with room, else
     * creates a new pack; after adding a member it reruns alpha election and role assignment so
     * the newcomer gets a role.
     */
    public PackHunt ensurePack(ServerLevel level, DinosaurEntity raptor, Map<UUID, RaptorBrain> brains) {
        PackHunt existing = packsByRaptor.get(raptor.getUUID());
        if (existing != null) {
            return existing;
        }

        double joinRange = ModCommonConfig.DAGER_PACK_JOIN_RANGE.getAsDouble();
        int maxSize = ModCommonConfig.DAGER_PACK_SIZE.getAsInt();

        AABB box = raptor.getBoundingBox().inflate(joinRange);
        List<DinosaurEntity> nearby = level.getEntitiesOfClass(DinosaurEntity.class, box,
                RaptorKind::isRaptor);

        PackHunt best = null;
        for (DinosaurEntity other : nearby) {
            if (other.getUUID().equals(raptor.getUUID())) {
                continue;
            }
            PackHunt pack = packsByRaptor.get(other.getUUID());
            // The first pack with room wins, not the nearest; with a pack size of 4, a pack
            // already holding 4 is skipped and the next neighbour's pack is tried.
            if (pack != null && pack.size() < maxSize) {
                best = pack;
                break;
            }
        }

        if (best == null) {
            best = new PackHunt(UUID.randomUUID());
            packs.put(best.packId(), best);
        }

        best.addMember(raptor.getUUID());
        packsByRaptor.put(raptor.getUUID(), best);

        best.electAlpha(level, brains);
        best.assignRoles(level, brains,
                AiDifficulty.fromConfig(ModCommonConfig.DAGER_DIFFICULTY.get()));
        return best;
    }

    public void onRaptorRemoved(UUID raptorId) {
        PackHunt pack = packsByRaptor.remove(raptorId);
        if (pack == null) {
            return;
        }
        pack.removeMember(raptorId);
        // The raptor's own mapping was removed above; an emptied pack is then dropped from the
        // registry as well.
        if (pack.size() == 0) {
            packs.remove(pack.packId());
        }
    }

    public void tick(ServerLevel level, Map<UUID, RaptorBrain> brains) {
        List<UUID> deadPacks = new ArrayList<>();
        for (PackHunt pack : packs.values()) {
            // A pack with no member loaded in this level is skipped, so ticking one level neither
            // cleans up nor reassigns packs that live in another.
            if (pack.members().stream().noneMatch(id -> level.getEntity(id) != null)) continue; // a pack of another level
            pack.tickCleanup(level);
            if (pack.size() == 0) {
                deadPacks.add(pack.packId());
                continue;
            }
            if (pack.alphaId() == null || pack.needsRoleRefresh()) {
                pack.electAlpha(level, brains);
                pack.assignRoles(level, brains,
                        AiDifficulty.fromConfig(ModCommonConfig.DAGER_DIFFICULTY.get()));
            }
        }
        for (UUID id : deadPacks) {
            packs.remove(id);
        }
        // Drop stale raptor → pack mappings.
        Iterator<Map.Entry<UUID, PackHunt>> it = packsByRaptor.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, PackHunt> e = it.next();
            // An entry is dropped if its pack was removed or the pack no longer lists the raptor,
            // for example after tickCleanup removed that member.
            if (!packs.containsKey(e.getValue().packId())
                    || !e.getValue().members().contains(e.getKey())) {
                it.remove();
            }
        }
    }

    /**
     * Does nothing for a null pack or prey; otherwise it records the prey and sighting in the
     * pack's shared state and has the source raptor play its ambient sound.
     */
    public void alertPack(PackHunt pack, DinosaurEntity source, Player prey, long gameTime) {
        if (pack == null || prey == null) {
            return;
        }
        pack.setPrey(prey.getUUID());
        pack.shareSighting(prey.position(), gameTime);
        source.playAmbientSound();
    }
}
