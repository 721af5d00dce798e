package com.obbetro.eataddon.fluid;

import net.neoforged.neoforge.fluids.BaseFlowingFluid;

/** Stomach acid: the still source (bucket and acid block) and its flowing form. */
public final class StomachAcidFluid {
    private StomachAcidFluid() {
    }

    public static class Source extends BaseFlowingFluid.Source {
        public Source(Properties properties) {
            super(properties);
        }
    }

    public static class Flowing extends BaseFlowingFluid.Flowing {
        public Flowing(Properties properties) {
            super(properties);
        }
    }
}
