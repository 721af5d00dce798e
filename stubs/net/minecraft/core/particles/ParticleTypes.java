// Stand-in for Minecraft 1.21.1 net.minecraft.core.particles.ParticleTypes: only what this project calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions CLOUD = new ParticleOptions() { };
    public static final ParticleOptions POOF = new ParticleOptions() { };

    private ParticleTypes() {}
}
