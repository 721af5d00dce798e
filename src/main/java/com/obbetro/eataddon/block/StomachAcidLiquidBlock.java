package com.obbetro.eataddon.block;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;

/** The stomach acid as a block: the acid layers that rise in the stomach chamber. */
public class StomachAcidLiquidBlock extends LiquidBlock {
    public StomachAcidLiquidBlock(FlowingFluid fluid, Properties properties) {
        super(fluid, properties);
    }
}
