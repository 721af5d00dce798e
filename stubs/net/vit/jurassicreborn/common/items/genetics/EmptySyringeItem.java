// Stand-in for Jurassic Reborn net.vit.jurassicreborn.common.items.genetics.EmptySyringeItem: an empty syringe.
package net.vit.jurassicreborn.common.items.genetics;

import net.minecraft.world.item.Item;

public class EmptySyringeItem extends Item {
    public EmptySyringeItem(Properties properties) {
        super(properties);
    }
}
