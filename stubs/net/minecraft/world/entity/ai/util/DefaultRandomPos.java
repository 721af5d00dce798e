// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.util.DefaultRandomPos: only what this project calls.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {}

    /** A point up to range blocks from the mob, in a direction within maxAngle of the way to the target. */
    @Nullable
    public static Vec3 getPosTowards(PathfinderMob mob, int range, int vertical, Vec3 target, double maxAngle) {
        Vec3 dir = target.subtract(mob.position());
        return offset(mob, dir, Math.min(range, dir.horizontalDistance()), maxAngle);
    }

    /** A point range blocks from the mob, directly away from the position. */
    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int range, int vertical, Vec3 away) {
        return offset(mob, mob.position().subtract(away), range, 0.0);
    }

    @Nullable
    private static Vec3 offset(PathfinderMob mob, Vec3 dir, double distance, double maxAngle) {
        if (dir.horizontalDistance() < 1.0E-4) return null;
        double angle = Math.atan2(dir.z, dir.x) + (mob.getRandom().nextDouble() - 0.5) * maxAngle;
        return mob.position().add(Math.cos(angle) * distance, 0, Math.sin(angle) * distance);
    }
}
