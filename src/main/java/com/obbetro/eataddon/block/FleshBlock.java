package com.obbetro.eataddon.block;

import net.minecraft.world.level.block.Block;

/** The flesh walls of the organ chambers; each organ gives its own properties. */
public class FleshBlock extends Block {
    public FleshBlock(Properties properties) {
        super(properties);
    }
}
