// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.BlockItem: only what this project calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        block.bindItem(this);
    }

    public Block getBlock() { return block; }
}
