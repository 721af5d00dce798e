/*
 * Builds, for one player at a time, a walkable body of flesh-walled rooms and corridors at a fixed
 * height in the player's current level. It records the prior state of every position it writes, so
 * the body can later be removed. build first removes any earlier body and picks a spot. It then
 * carves the throat, chest, lungs, eyes, stomach, liver, uterus, a four-room intestine loop and
 * the anus, all through set, which stores each position's original state once in an
 * insertion-ordered map. The finished Chamber is kept in a map keyed by player UUID, where get,
 * fillAcidUpTo and destroy find it again.
 */
package com.obbetro.eataddon.swallow;

import com.obbetro.eataddon.JRCarnivoreEat;
import com.obbetro.eataddon.registry.ModBlocks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class SwallowInterior {

    /**
     * Holds at most one Chamber per player UUID; build replaces the entry and destroy removes it.
     */
    private static final Map<UUID, Chamber> CHAMBERS = new ConcurrentHashMap<>();

    /** Length (blocks) of the walkable throat corridor. */
    public static final int THROAT_LENGTH = 18;

    private SwallowInterior() {
    }

    /**
     * A position and the state it held before build first wrote to it.
     */
    public record SavedBlock(BlockPos pos, BlockState state) {
    }

    /**
     * A built organ body.
     *
     * <p>Layout (walkable at mouth Y, +Z depth):
     * <pre>
     *   mouth -&gt; throat tube (18) -&gt; chest hub -&gt; { lungs (L/R), eyes,
     *   stomach -&gt; { liver, uterus, intestines loop -&gt; anus } }
     * </pre>
     * Every segment is walkable terrain lit by light blocks. The replaced blocks are kept in
     * {@code saved} so the body can be removed again.
     */
    public record Chamber(ResourceKey<Level> dimension,
                          BlockPos mouth, BlockPos throatStart,
                          BlockPos stomachOrigin, int stomachR, int stomachH,
                          BlockPos stomachCenter, BlockPos eyesCenter,
                          BlockPos anusCenter, BlockPos uterusCenter,
                          AABB stomachZone, AABB eyesZone, AABB intestinesZone,
                          AABB anusZone, AABB uterusZone, AABB lungsZone, AABB liverZone,
                          AABB walkBounds,
                          List<BlockPos> throatPath, List<SavedBlock> saved) {

        /**
         * Tests the boxes in a fixed order and returns the first match, so earlier zones win
         * wherever boxes overlap; throat and most corridor positions lie in no box and give OTHER.
         */
        public BodyZone zoneAt(Vec3 pos) {
            if (eyesZone.contains(pos)) return BodyZone.EYES;
            if (uterusZone.contains(pos)) return BodyZone.UTERUS;
            if (anusZone.contains(pos)) return BodyZone.ANUS;
            if (lungsZone.contains(pos)) return BodyZone.LUNGS;
            if (liverZone.contains(pos)) return BodyZone.LIVER;
            if (intestinesZone.contains(pos)) return BodyZone.INTESTINES;
            if (stomachZone.contains(pos)) return BodyZone.STOMACH;
            return BodyZone.OTHER;
        }

        /**
         * stomachCenter is the first air layer above the stomach floor, so this places the player
         * centred in that column, about one block above the floor surface.
         */
        public Vec3 stomachSpawn() {
            return new Vec3(stomachCenter.getX() + 0.5, stomachCenter.getY() + 1.05,
                    stomachCenter.getZ() + 0.5);
        }

        /**
         * Clamps each axis into walkBounds, with y kept 0.2 below the top so the player is not
         * pushed into the ceiling, then moves the player on the server and sends the new position
         * to the client; players already inside are left alone.
         */
        public void contain(ServerPlayer player) {
            Vec3 pos = player.position();
            if (walkBounds.contains(pos)) return;
            double x = Math.max(walkBounds.minX, Math.min(walkBounds.maxX, pos.x));
            double y = Math.max(walkBounds.minY, Math.min(walkBounds.maxY - 0.2, pos.y));
            double z = Math.max(walkBounds.minZ, Math.min(walkBounds.maxZ, pos.z));
            player.teleportTo(x, y, z);
            player.connection.teleport(x, y, z, player.getYRot(), player.getXRot());
        }
    }

    /**
     * Returns null when no body has been built for this player or it has been destroyed.
     */
    public static Chamber get(UUID playerId) {
        return CHAMBERS.get(playerId);
    }

    /**
     * destroy runs first so the old blocks are put back before any new state is recorded;
     * otherwise the saved list could capture flesh from the previous body instead of the real
     * world.
     */
    public static Chamber build(ServerPlayer player) {
        destroy(player);
        ServerLevel level = player.serverLevel();
        BlockPos mouth = findBuildSpot(level, player);

        // Insertion order is kept so destroy can replay positions in reverse; set uses
        // putIfAbsent, so a position carved several times still maps to its first, original state.
        Map<BlockPos, BlockState> saved = new LinkedHashMap<>();
        BlockState throat = ModBlocks.THROAT_FLESH.get().defaultBlockState();
        BlockState stomach = ModBlocks.STOMACH_FLESH.get().defaultBlockState();
        BlockState intestine = ModBlocks.INTESTINE_FLESH.get().defaultBlockState();
        BlockState eye = ModBlocks.EYE_FLESH.get().defaultBlockState();
        BlockState anus = ModBlocks.ANUS_FLESH.get().defaultBlockState();
        BlockState uterus = ModBlocks.UTERUS_FLESH.get().defaultBlockState();
        BlockState lung = eye;                 // lungs reuse the eye flesh
        BlockState liver = throat;
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState light = Blocks.LIGHT.defaultBlockState();

        // ── Throat: walkable corridor from the mouth going +Z. ──
        List<BlockPos> pathCenters = new ArrayList<>();
        BlockPos throatStart = mouth;
        // Every fourth slice (i = 0, 4, 8, 12, 16) gets a lamp, giving five lights along the
        // 18-block throat.
        for (int i = 0; i < THROAT_LENGTH; i++) {
            BlockPos c = mouth.offset(0, 0, i);
            pathCenters.add(c);
            tubeSegment(level, c, throat, air, light, saved, i % 4 == 0);
        }
        BlockPos throatEnd = mouth.offset(0, 0, THROAT_LENGTH - 1);
        // The chest sits 10 blocks past the last throat slice, i.e. 27 blocks in +Z from the
        // mouth.
        BlockPos chest = throatEnd.offset(0, 0, 10);

        // ── Chest hub, linked back to the end of the throat. ──
        final int chestR = 8, chestH = 7;
        chamber(level, chest, chestR, chestH, throat, air, light, saved);
        // Rooms are built before their corridors so the doorway carving cuts through the room
        // walls; reversing the order would let the walls seal the openings.
        linkCorridor(level, throatEnd, chest, throat, air, light, saved);

        // ── Lungs: two sacs off either side of the chest. ──
        BlockPos lungL = chest.offset(-(chestR + 8), 0, 0);
        // An offset of chestR + 8 = 16 puts the lung wall (16 - 6 = 10) two blocks past the chest
        // wall (8), leaving a one-block gap that the corridor bridges.
        BlockPos lungR = chest.offset(chestR + 8, 0, 0);
        final int lungRadius = 6, lungH = 6;
        chamber(level, lungL, lungRadius, lungH, lung, air, light, saved);
        chamber(level, lungR, lungRadius, lungH, lung, air, light, saved);
        linkCorridor(level, chest, lungL, lung, air, light, saved);
        linkCorridor(level, chest, lungR, lung, air, light, saved);
        // The union is a single box enclosing both sacs and everything between them.
        AABB lungsZone = union(roomAabb(lungL, lungRadius, lungH), roomAabb(lungR, lungRadius, lungH));

        // ── Eyes: a chamber off the chest towards the throat side, beside the throat. ──
        BlockPos eyes = chest.offset(-chestR, 0, -(chestR + 8));
        final int eyeR = 5, eyeH = 6;
        chamber(level, eyes, eyeR, eyeH, eye, air, light, saved);
        linkCorridor(level, chest, eyes, eye, air, light, saved);
        BlockPos eyesCenter = eyes.offset(0, 1, 0);
        AABB eyesZone = roomAabb(eyes, eyeR, eyeH);

        // ── Stomach: central room with a liver branch and the uterus off the far wall. ──
        BlockPos mid = chest.offset(0, 0, chestR + 14);
        final int midR = 8, midH = 7;
        chamber(level, mid, midR, midH, stomach, air, light, saved);
        linkCorridor(level, chest, mid, stomach, air, light, saved);
        BlockPos stomachCenter = mid.offset(0, 1, 0);
        AABB stomachZone = roomAabb(mid, midR, midH);

        BlockPos liverOrigin = mid.offset(midR + 8, 0, 0);
        final int liverR = 6, liverH = 6;
        chamber(level, liverOrigin, liverR, liverH, liver, air, light, saved);
        linkCorridor(level, mid, liverOrigin, liver, air, light, saved);
        AABB liverZone = roomAabb(liverOrigin, liverR, liverH);

        // Uterus wall at 16 - 5 = 11 lies past the stomach wall at 8.
        BlockPos uterusOrigin = mid.offset(0, 0, midR + 8);
        final int urR = 5, urH = 6;
        chamber(level, uterusOrigin, urR, urH, uterus, air, light, saved);
        linkCorridor(level, mid, uterusOrigin, uterus, air, light, saved);
        BlockPos uterusCenter = uterusOrigin.offset(0, 1, 0);
        AABB uterusZone = roomAabb(uterusOrigin, urR, urH);

        // ── Intestines: a loop of four rooms beside the stomach, leading on to the anus. ──
        final int guR = 5, guH = 6;
        // The four intestine rooms form a 14-block square starting 22 blocks on -X from the
        // stomach; corridors link A to B to C to D and back to A.
        BlockPos gutHub = mid.offset(-(midR + 14), 0, 0);
        BlockPos gutA = gutHub;
        BlockPos gutB = gutHub.offset(0, 0, 14);
        BlockPos gutC = gutHub.offset(-14, 0, 14);
        BlockPos gutD = gutHub.offset(-14, 0, 0);
        chamber(level, gutA, guR, guH, intestine, air, light, saved);
        chamber(level, gutB, guR, guH, intestine, air, light, saved);
        chamber(level, gutC, guR, guH, intestine, air, light, saved);
        chamber(level, gutD, guR, guH, intestine, air, light, saved);
        linkCorridor(level, mid, gutA, intestine, air, light, saved);
        linkCorridor(level, gutA, gutB, intestine, air, light, saved);
        linkCorridor(level, gutB, gutC, intestine, air, light, saved);
        linkCorridor(level, gutC, gutD, intestine, air, light, saved);
        linkCorridor(level, gutD, gutA, intestine, air, light, saved); // close the loop
        AABB intestinesZone = union(union(union(roomAabb(gutA, guR, guH), roomAabb(gutB, guR, guH)),
                roomAabb(gutC, guR, guH)), roomAabb(gutD, guR, guH));

        // Ten blocks on from gutB with radius 4, the anus wall at +6 sits directly beside gutB's
        // wall at +5.
        BlockPos anusOrigin = gutB.offset(0, 0, 10);
        final int auR = 4, auH = 6;
        chamber(level, anusOrigin, auR, auH, anus, air, light, saved);
        linkCorridor(level, gutB, anusOrigin, anus, air, light, saved);
        BlockPos anusCenter = anusOrigin.offset(0, 1, 0);
        AABB anusZone = roomAabb(anusOrigin, auR, auH);

        // ── Walk bounds: union of every room plus the throat, padded slightly. ──
        AABB walkBounds = roomAabb(chest, chestR, chestH);
        walkBounds = union(walkBounds, lungsZone);
        walkBounds = union(walkBounds, eyesZone);
        walkBounds = union(walkBounds, stomachZone);
        walkBounds = union(walkBounds, liverZone);
        walkBounds = union(walkBounds, uterusZone);
        walkBounds = union(walkBounds, intestinesZone);
        walkBounds = union(walkBounds, anusZone);
        // Throat box: 2.5 blocks either side of the mouth, 0.5 to 4 blocks up, from one block
        // before the mouth to two past the throat end.
        walkBounds = union(walkBounds, new AABB(
                mouth.getX() - 2.5, mouth.getY() + 0.5, mouth.getZ() - 1.0,
                mouth.getX() + 2.5, mouth.getY() + 4.0, throatEnd.getZ() + 2.0));
        walkBounds = walkBounds.inflate(1.5, 0.5, 1.5);

        // The stomach origin, radius and height are stored so fillAcidUpTo can rebuild the
        // stomach's interior without recomputing the layout.
        Chamber chamber = new Chamber(level.dimension(), mouth, throatStart,
                mid, midR, midH,
                stomachCenter, eyesCenter, anusCenter, uterusCenter,
                stomachZone, eyesZone, intestinesZone, anusZone, uterusZone,
                lungsZone, liverZone,
                walkBounds, List.copyOf(pathCenters),
                saved.entrySet().stream().map(e -> new SavedBlock(e.getKey(), e.getValue())).toList());
        CHAMBERS.put(player.getUUID(), chamber);
        JRCarnivoreEat.LOGGER.info("Linked organ chambers built for {} ({} blocks) at {}",
                player.getGameProfile().getName(), saved.size(), mouth);
        return chamber;
    }

    /**
     * The entry is removed before any check, so if the chamber's level is not available the record
     * is dropped without restoring blocks.
     */
    public static void destroy(ServerPlayer player) {
        Chamber chamber = CHAMBERS.remove(player.getUUID());
        if (chamber == null) return;
        ServerLevel level = player.server.getLevel(chamber.dimension());
        if (level == null) return;
        // Walks the saved list from last to first; flag 3 updates neighbours and sends each change
        // to clients.
        for (int i = chamber.saved().size() - 1; i >= 0; i--) {
            SavedBlock sb = chamber.saved().get(i);
            level.setBlock(sb.pos(), sb.state(), 3);
        }
    }

    /**
     * Fills the stomach interior with acid from the first layer above the floor upward. Only air,
     * light and existing acid are replaced, so walls and doorway floors stay. Every interior
     * position was recorded by build, so destroy still restores them.
     */
    public static void fillAcidUpTo(ServerPlayer player, int layers) {
        Chamber chamber = CHAMBERS.get(player.getUUID());
        if (chamber == null || layers <= 0) return;
        ServerLevel level = player.server.getLevel(chamber.dimension());
        if (level == null) return;
        BlockState acid = ModBlocks.STOMACH_ACID.get().defaultBlockState();

        BlockPos origin = chamber.stomachOrigin();
        int r = chamber.stomachR();
        int h = chamber.stomachH();
        // Example: stomachH 7 gives maxLayers 5, so layers cover dy 1 to 5 and stop under the
        // ceiling at dy 6; larger requests are capped.
        int maxLayers = Math.max(1, h - 2);
        int target = Math.min(layers, maxLayers);
        for (int layer = 0; layer < target; layer++) {
            int dy = 1 + layer;
            // Only triggers when h is 2 or less, where maxLayers is floored to 1 but dy 1 would
            // already be the ceiling.
            if (dy >= h - 1) break;
            for (int dx = -r + 1; dx <= r - 1; dx++) {
                for (int dz = -r + 1; dz <= r - 1; dz++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    BlockState cur = level.getBlockState(pos);
                    if (cur.isAir() || cur.is(Blocks.LIGHT) || cur.is(ModBlocks.STOMACH_ACID.get())) {
                        level.setBlock(pos, acid, 3);
                    }
                }
            }
        }
    }

    /**
     * Same cap as fillAcidUpTo uses, so callers can compare their layer count against it.
     */
    public static int maxAcidLayers(Chamber chamber) {
        return Math.max(1, chamber.stomachH() - 2);
    }

    /**
     * Fills a (2r+1) x h x (2r+1) box: outer columns, floor (dy 0) and ceiling (dy h-1) become
     * wall, the rest air; for r 8, h 7 that is 17 x 7 x 17 = 2023 writes. The three lights go in
     * afterwards, one layer under the ceiling, replacing air.
     */
    private static void chamber(ServerLevel level, BlockPos origin, int r, int h, BlockState wall, BlockState air,
                                BlockState light, Map<BlockPos, BlockState> saved) {
        for (int dy = 0; dy < h; dy++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    boolean edge = Math.abs(dx) == r || Math.abs(dz) == r || dy == 0 || dy == h - 1;
                    set(level, pos, edge ? wall : air, saved);
                }
            }
        }
        // Light blocks just below the ceiling.
        set(level, origin.offset(0, h - 2, 0), light, saved);
        set(level, origin.offset(2, h - 2, 2), light, saved);
        set(level, origin.offset(-2, h - 2, -2), light, saved);
    }

    /** 5 wide x 4 tall walkable tube cross-section centred on {@code center} (clearance 1-2). */
    private static void tubeSegment(ServerLevel level, BlockPos center, BlockState wall, BlockState air,
                                    BlockState light, Map<BlockPos, BlockState> saved, boolean lamp) {
        // Writes only one slice at the centre's Z, so consecutive slices form the tube and neither
        // end is capped.
        for (int dy = 0; dy <= 3; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                boolean hollow = Math.abs(dx) <= 1 && dy >= 1 && dy <= 2;
                BlockPos pos = center.offset(dx, dy, 0);
                set(level, pos, hollow ? air : wall, saved);
            }
        }
        // The lamp replaces the centre ceiling block at dy 3.
        if (lamp) set(level, center.offset(0, 3, 0), light, saved);
    }

    /** Carve a 3-wide, 3-tall walkable corridor between two centres, first along X, then along Z. */
    private static void linkCorridor(ServerLevel level, BlockPos from, BlockPos to, BlockState wall, BlockState air,
                                     BlockState light, Map<BlockPos, BlockState> saved) {
        // All rooms share the mouth's Y, so the path stays at from's height and ignores to's Y.
        // Example: from (0,0) to (3,2) in X,Z steps through (1,0), (2,0), (3,0), then (3,1),
        // (3,2).
        int x0 = from.getX(), y0 = from.getY(), z0 = from.getZ();
        int x1 = to.getX(), z1 = to.getZ();
        int cx = x0;
        int cz = z0;
        while (cx != x1 || cz != z1) {
            if (cx != x1) cx += Integer.signum(x1 - cx);
            else cz += Integer.signum(z1 - cz);
            carveDoorway(level, new BlockPos(cx, y0, cz), wall, air, light, saved);
        }
        // The loop never carves the start cell, so both ends get a doorway here; the end is carved
        // twice, which is harmless.
        carveDoorway(level, from, wall, air, light, saved);
        carveDoorway(level, to, wall, air, light, saved);
    }

    /**
     * 3-wide x 3-tall opening above a solid floor row, with wall blocks two out on each side where
     * nothing is built yet (so none lands in a path or room already carved).
     */
    private static void carveDoorway(ServerLevel level, BlockPos center, BlockState wall, BlockState air,
                                     BlockState light, Map<BlockPos, BlockState> saved) {
        // Air is written over whatever is there, which is how corridors pierce room and tube
        // walls.
        for (int dy = 1; dy <= 3; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    set(level, center.offset(dx, dy, dz), air, saved);
                }
            }
        }
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                set(level, center.offset(dx, 0, dz), wall, saved);
            }
        }
        for (Direction d : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            for (int dy = 1; dy <= 3; dy++) {
                BlockPos side = center.relative(d, 2).above(dy);
                // A position already written by this build keeps its state, so these side walls
                // never plug a room, tube or earlier corridor.
                if (!saved.containsKey(side)) set(level, side, wall, saved);
            }
        }
        // Java's % gives a negative remainder for negative sums, but -5 % 5 is still 0, so lamps
        // appear every fifth diagonal in negative coordinates too; the light replaces the top air
        // block.
        if ((center.getX() + center.getZ()) % 5 == 0) {
            set(level, center.offset(0, 3, 0), light, saved);
        }
    }

    /**
     * Example: origin x 0 with r 5 gives x from -4.45 to 4.45; y runs from the floor's top (origin
     * Y + 1) to just 0.05 below the ceiling's underside.
     */
    private static AABB roomAabb(BlockPos origin, int r, int h) {
        return new AABB(origin.getX() - r + 0.55, origin.getY() + 1.0, origin.getZ() - r + 0.55,
                origin.getX() + r - 0.55, origin.getY() + h - 1.05, origin.getZ() + r - 0.55);
    }

    private static void set(ServerLevel level, BlockPos pos, BlockState state, Map<BlockPos, BlockState> saved) {
        // Uses the immutable form as the map key so stored keys cannot change after insertion.
        BlockPos key = pos.immutable();
        saved.putIfAbsent(key, level.getBlockState(key));
        level.setBlock(key, state, 3);
    }

    /**
     * Returns the smallest box enclosing both inputs.
     */
    private static AABB union(AABB a, AABB b) {
        return new AABB(Math.min(a.minX, b.minX), Math.min(a.minY, b.minY), Math.min(a.minZ, b.minZ),
                Math.max(a.maxX, b.maxX), Math.max(a.maxY, b.maxY), Math.max(a.maxZ, b.maxZ));
    }

    private static BlockPos findBuildSpot(ServerLevel level, ServerPlayer player) {
        // The low byte of the UUID hash sets the X offset and the next byte the Z offset, each in
        // -1024..1016 in steps of 8; a byte of 0x80 gives offset 0.
        int hash = player.getUUID().hashCode();
        int ox = ((hash & 0xFF) - 128) * 8;
        int oz = (((hash >> 8) & 0xFF) - 128) * 8;
        // Aims 80 below the build limit but never above Y 200.
        int y = Math.min(level.getMaxBuildHeight() - 80, 200);
        BlockPos base = new BlockPos(player.blockPosition().getX() + ox, y, player.blockPosition().getZ() + oz);
        // Probes up to 16 points on a diagonal, 24 blocks apart, and takes the first that is air
        // at that single block; if none is, the base is used anyway.
        for (int i = 0; i < 16; i++) {
            BlockPos test = base.offset(i * 24, 0, i * 24);
            if (level.getBlockState(test).isAir()) return test;
        }
        return base;
    }
}
