// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.Entity: only what this project calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private final CompoundTag persistentData = new CompoundTag();
    protected final RandomSource random = RandomSource.create();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private boolean removed;
    private boolean noGravity, silent, invulnerable, invisible, shiftKeyDown, sprinting, customNameVisible;
    private Component customName;

    public int tickCount;
    public boolean noPhysics;
    public float fallDistance;
    public boolean hurtMarked;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public CompoundTag getPersistentData() { return persistentData; }
    public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public DamageSources damageSources() { return level.damageSources(); }

    public void tick() {
        // Only the tick counter advances. Minecraft's base tick also handles fire, fluids, portals
        // and other per-tick state, none of which runs here.
        tickCount++;
    }

    // ---- position and rotation ----
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double nx, double ny, double nz) {
        x = nx;
        y = ny;
        z = nz;
    }

    public void moveTo(double nx, double ny, double nz, float yaw, float pitch) {
        setPos(nx, ny, nz);
        setYRot(yaw);
        setXRot(pitch);
    }

    public void teleportTo(double nx, double ny, double nz) {
        setPos(nx, ny, nz);
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yaw) { yRot = yaw; }
    public float getXRot() { return xRot; }
    public void setXRot(float pitch) { xRot = Math.max(-90.0F, Math.min(90.0F, pitch)); }
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float yaw) { }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public float getEyeHeight() { return getBbHeight() * 0.85F; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    /** The size factor of the bounding box (LivingEntity: the SCALE attribute). */
    public float getScale() { return 1.0F; }
    public float getBbWidth() { return type.getWidth() * getScale(); }
    public float getBbHeight() { return type.getHeight() * getScale(); }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return position().distanceToSqr(pos); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    // ---- movement ----
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public boolean onGround() { return onGround; }

    /** Moves by the delta; a fall stops on the top of the first solid block below. */
    public void move(MoverType type, Vec3 delta) {
        // Only downward moves are checked, against one block column at the new x and z. Sideways
        // and upward moves pass through solid blocks, unlike Minecraft's collision against the
        // whole bounding box.
        double nx = x + delta.x, ny = y + delta.y, nz = z + delta.z;
        boolean landed = false;
        if (delta.y <= 0) {
            for (int by = (int) Math.floor(y - 1.0E-6); by >= (int) Math.floor(ny - 1.0E-6); by--) {
                if (level.getBlockState(BlockPos.containing(nx, by, nz)).blocksMotion() && by + 1 <= y + 1.0E-6) {
                    ny = Math.max(ny, by + 1);
                    landed = true;
                    break;
                }
            }
        }
        setPos(nx, ny, nz);
        onGround = landed;
        if (landed) {
            fallDistance = 0;
            deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
        }
    }

    // ---- riding ----
    public boolean startRiding(Entity mount, boolean force) {
        // The force flag is ignored, and nothing asks whether the mount accepts the rider, as
        // Minecraft does when force is false. Only riding oneself or the current vehicle again is
        // refused.
        if (mount == this || vehicle == mount) return false;
        stopRiding();
        vehicle = mount;
        mount.passengers.add(this);
        return true;
    }

    public boolean startRiding(Entity mount) { return startRiding(mount, false); }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }

    // ---- flags ----
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean b) { noGravity = b; }
    public void setSilent(boolean b) { silent = b; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean b) { invulnerable = b; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean b) { invisible = b; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
    public boolean isCrouching() { return shiftKeyDown; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean b) { sprinting = b; }

    // ---- names ----
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean b) { customNameVisible = b; }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    /**
     * Returns the plain name, while Minecraft's display name also applies team formatting and adds
     * a hover event.
     */
    public Component getDisplayName() { return getName(); }

    // ---- life ----
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
        stopRiding();
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
    }

    public void kill() { discard(); }

    public boolean hurt(DamageSource source, float amount) { return false; }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return id + "#" + this.id + position();
    }

}
