// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.Block: only what this project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;
    Item item;

    public Block(Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }

    @Override public Item asItem() { return item == null ? net.minecraft.world.item.Items.AIR : item; }

    /** Called by BlockItem: the item that places this block. */
    public void bindItem(Item item) { this.item = item; }
}
