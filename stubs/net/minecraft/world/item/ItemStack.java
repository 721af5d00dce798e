// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.ItemStack: only what this project calls.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);
    private final Item item;

    public ItemStack(ItemLike item) {
        this.item = item.asItem();
    }

    public Item getItem() { return item; }
    /**
     * With no count in this stub, only air reads as empty.
     */
    public boolean isEmpty() { return item == Items.AIR; }
    @Override public String toString() { return "1 " + item; }
}
