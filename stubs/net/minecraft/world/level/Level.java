// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.Level: only what this project calls.
// A flat world: stone below y=64, air above, with set blocks on top; build height -64..320.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final int GROUND_Y = 64;

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources(RegistryAccess.BUILT_IN);
    private final RandomSource random = RandomSource.create();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public abstract boolean isClientSide();
    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }
    public DamageSources damageSources() { return damageSources; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    /**
     * In this stub, day time is game time mod 24000; Minecraft keeps a separate day time that can
     * exceed 24000.
     */
    public long getDayTime() { return gameTime % 24000L; }
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }

    // ---- blocks ----
    public BlockState getBlockState(BlockPos pos) {
        // In this stub, heights out of range give plain air, where Minecraft gives void air.
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return Blocks.AIR.defaultBlockState();
        BlockState set = blocks.get(pos);
        if (set != null) return set;
        return (pos.getY() < GROUND_Y ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // In this stub, flags are ignored; there are no neighbour updates, block entities or
        // client sync.
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        blocks.put(pos.immutable(), state);
        return true;
    }

    /** Sky light: 15 by day, 4 at night; a light-giving block nearby counts as well. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        long time = getDayTime();
        // In this stub, with no light engine or occlusion, sky light is 15 for day times 0 to
        // 13000 and 23001 to 23999, and 4 otherwise.
        int sky = time < 13000L || time > 23000L ? 15 : 4;
        return Math.max(sky, getBlockState(pos).getLightEmission());
    }

    /**
     * Empty in this stub, so no sound is played or sent to clients.
     */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }

    // ---- entities ----
    public List<Entity> entityList() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    public boolean addFreshEntity(Entity entity) {
        // Always succeeds in this stub, even for an entity already present; the game's join event
        // and UUID checks are absent.
        entities.add(entity);
        return true;
    }

    public Entity getEntity(int id) {
        for (Entity e : entityList()) if (e.getId() == id) return e;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entityList()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entityList()) {
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public abstract List<? extends Player> players();

    /** The nearest living player within the distance, or null. */
    public Player getNearestPlayer(Entity from, double distance) {
        Player best = null;
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players()) {
            if (!p.isAlive() || p.isSpectator()) continue;
            double d = p.distanceToSqr(from);
            if (d < bestSq) {
                bestSq = d;
                best = p;
            }
        }
        return best;
    }
}
