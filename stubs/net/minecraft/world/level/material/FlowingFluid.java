// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.material.FlowingFluid: only what this project calls.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getSource();
    public abstract Fluid getFlowing();
}
