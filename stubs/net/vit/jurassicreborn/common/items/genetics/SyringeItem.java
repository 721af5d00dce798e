// Stand-in for Jurassic Reborn net.vit.jurassicreborn.common.items.genetics.SyringeItem: a syringe holding DNA.
package net.vit.jurassicreborn.common.items.genetics;

import net.minecraft.world.item.Item;

public class SyringeItem extends Item {
    public SyringeItem(Properties properties) {
        super(properties);
    }
}
