// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.control.LookControl: only what this project calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMax, float xMax) {
        wanted = entity.getEyePosition();
    }

    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        wanted = new Vec3(x, y, z);
    }

    /** Turns the head (and pitch) towards the point it was told to look at. */
    public void tick() {
        if (wanted == null) return;
        Vec3 d = wanted.subtract(mob.getEyePosition());
        mob.setYHeadRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        mob.setXRot((float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())));
        wanted = null;
    }
}
