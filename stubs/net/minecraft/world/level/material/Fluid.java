// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.material.Fluid: only what this project calls.
package net.minecraft.world.level.material;

public abstract class Fluid {
    public abstract boolean isSource();
}
