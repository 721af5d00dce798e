// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.navigation.PathNavigation: a straight walk, no path finding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 targetPos;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetPos = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        targetPos = null;
        speedModifier = speed;
        return true;
    }

    public void stop() {
        targetPos = null;
        targetEntity = null;
    }

    public boolean isDone() { return targetPos == null && targetEntity == null; }

    /** One step towards the goal at speed times the mob's movement speed; done once there. */
    public void tick() {
        if (targetEntity != null && !targetEntity.isAlive()) stop();
        if (isDone()) return;
        Vec3 goal = targetEntity != null ? targetEntity.position() : targetPos;
        Vec3 flat = new Vec3(goal.x - mob.getX(), 0, goal.z - mob.getZ());
        double dist = flat.length();
        double step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        if (dist < 0.5) {
            if (targetEntity == null) stop();
            return;
        }
        mob.setYRot((float) Math.toDegrees(Math.atan2(-flat.x, flat.z)));
        mob.yBodyRot = mob.getYRot();
        // The mob walks in a straight line with no path finding, so it goes through walls, since
        // move only checks falls. Minecraft's navigation follows a computed path around obstacles.
        mob.move(MoverType.SELF, flat.normalize().scale(Math.min(step, dist)));
    }
}
