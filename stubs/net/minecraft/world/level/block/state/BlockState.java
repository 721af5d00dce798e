// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.state.BlockState: only what this project calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean isAir() { return block == Blocks.AIR; }

    public boolean is(TagKey<Block> tag) {
        var holder = BuiltInRegistries.BLOCK.holderOf(block);
        return holder != null && holder.is(tag);
    }

    /** True when entities stand on it (not air, and it has collision). */
    public boolean blocksMotion() {
        // Minecraft instead tests solidity and excludes cobwebs and bamboo saplings; in this stub
        // any colliding non-air block counts.
        return !isAir() && block.properties().hasCollision();
    }

    public int getLightEmission() { return block.properties().lightEmission.applyAsInt(this); }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(block)); }
}
