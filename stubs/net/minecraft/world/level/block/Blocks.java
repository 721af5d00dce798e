// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.Blocks: only what this project calls,
// plus the vanilla blocks the jobs meet in this flat world (stone ground, a door, leaves).
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    /**
     * A plain Block here, unlike the game's AirBlock.
     */
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F)));
    /**
     * A plain Block, not the game's LiquidBlock.
     */
    public static final Block WATER = register("water", new Block(Properties.of().mapColor(MapColor.WATER)
            .noCollission().replaceable().liquid().noLootTable()));
    /**
     * Fixed at 15 here, while the game's light block reads its level from its state.
     */
    public static final Block LIGHT = register("light", new Block(Properties.of().noCollission().replaceable()
            .lightLevel(state -> 15)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.of().mapColor(MapColor.WOOD)
            .strength(3.0F, 3.0F).noOcclusion()));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().mapColor(MapColor.PLANT)
            .strength(0.2F, 0.2F).noOcclusion()));

    static {
        BuiltInRegistries.BLOCK.holderOf(OAK_LEAVES).bindTags(Set.of(BlockTags.LEAVES));
        for (Block block : new Block[]{AIR, WATER, LIGHT}) {
            BuiltInRegistries.BLOCK.holderOf(block).bindTags(Set.of(BlockTags.REPLACEABLE)); // as in the game
        }
    }

    private Blocks() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
