/*
 * Runs a timed throat-swallow scene for a player who possesses a dinosaur body. start checks the
 * prey, freezes it, mounts it on the body and stores an EatState in ACTIVE under the player's
 * UUID. Each call to tick advances that state, moves the prey along the throat, places the
 * player's hidden camera body beside the neck, and sends the phase and progress to the client. The
 * scene ends when progress reaches 1, or earlier through cancel. Both paths remove the map entry
 * and send phase NONE.
 */
package com.obbetro.eataddon.swallow;

import com.obbetro.eataddon.ModCommonConfig;
import com.obbetro.eataddon.ai.SwallowPreyGoal;
import com.obbetro.eataddon.network.SwallowPhasePayload;
import com.obbetro.eataddon.registry.ModSounds;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.vit.jurassicreborn.client.render.entity.animation.EntityAnimation;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

/**
 * Hatchling bite cinematic — throat camera + neck motion.
 * Prey rides the body and is placed in the throat each tick.
 */
public final class HatchlingEatShow {
    /**
     * Holds one entry per player UUID; an entry being present is what isEating reports.
     */
    private static final Map<UUID, EatState> ACTIVE = new ConcurrentHashMap<>();

    private HatchlingEatShow() {
    }

    public static boolean isEating(UUID playerId) {
        return ACTIVE.containsKey(playerId);
    }

    public static boolean start(ServerPlayer predator, DinosaurEntity body, LivingEntity prey) {
        if (predator == null || body == null || prey == null || !prey.isAlive()) {
            return false;
        }
        // A second start while a scene is running is refused.
        if (ACTIVE.containsKey(predator.getUUID())) {
            return false;
        }
        if (!SwallowPreyGoal.isCompatiblePrey(body, prey)) {
            return false;
        }
        // The duration is the larger of DEFAULT_DURATION and half the configured slide ticks. For
        // example, a config value of 120 gives 60, unless the default is larger.
        int duration = Math.max(ThroatSwallowMath.DEFAULT_DURATION, ModCommonConfig.THROAT_SLIDE_TICKS.getAsInt() / 2);

        // The prey is frozen for the scene: AI off for mobs, no gravity, silent, invulnerable and
        // motionless. It is then force-mounted on the body and placed at the start of the throat.
        if (prey instanceof Mob m) {
            m.setNoAi(true);
            m.setTarget(null);
            m.getNavigation().stop();
        }
        prey.setNoGravity(true);
        prey.setSilent(true);
        prey.setInvulnerable(true);
        prey.setDeltaMovement(Vec3.ZERO);
        prey.startRiding(body, true);
        ThroatSwallowMath.placePrey(body, prey, 0.0F);

        // Any failure to set the animation is ignored, so it never stops the scene.
        try {
            body.setAnimation(EntityAnimation.EATING.get());
        } catch (Exception ignored) {
        }

        // The scene starts at tick 0 and holds the prey's numeric entity id for lookups on later
        // ticks.
        ACTIVE.put(predator.getUUID(), new EatState(body.getUUID(), body.getId(), prey.getId(), duration, 0));
        sync(predator, SwallowPhase.THROAT, 0.0F, body.getId());
        predator.displayClientMessage(Component.literal("§cSwallowing ")
                .append(prey.getDisplayName())
                .append(Component.literal("§c — watch the neck!")), true);
        body.level().playSound(null, body.blockPosition(), ModSounds.THROAT_GULP.get(), SoundSource.PLAYERS, 1.3F, 0.7F);
        body.level().playSound(null, body.blockPosition(), ModSounds.THROAT_SLIDE.get(), SoundSource.PLAYERS, 1.0F, 0.75F);
        // Heals the player by 2 health, which is one heart.
        predator.heal(2.0F);
        return true;
    }

    /** @return true while still eating */
    public static boolean tick(ServerPlayer predator, DinosaurEntity body) {
        // Returns false when no scene is running. Each call adds one tick, and progress is tick
        // divided by duration, capped at 1. For example, a duration of 60 gives 0.5 at tick 30.
        EatState state = ACTIVE.get(predator.getUUID());
        if (state == null) {
            return false;
        }
        state.tick++;
        float progress = Math.min(1.0F, state.tick / (float) state.duration);
        LivingEntity prey = null;
        // If the prey is gone or dead, prey stays null. The camera keeps moving, and finishSwallow
        // receives null at the end.
        var ent = predator.serverLevel().getEntity(state.preyEntityId);
        if (ent instanceof LivingEntity le && le.isAlive()) {
            prey = le;
        }
        if (prey != null) {
            // Mounts the prey again if it has come off the body.
            if (!prey.isPassenger()) {
                prey.startRiding(body, true);
            }
            ThroatSwallowMath.placePrey(body, prey, progress);
        }
        placeThroatCamera(predator, body, progress);
        sync(predator, SwallowPhase.THROAT, progress, body.getId());
        // The slide sound plays every 8 ticks, and its pitch rises from 0.55 to 0.90 as progress
        // goes from 0 to 1.
        if (state.tick % 8 == 0) {
            body.level().playSound(null, body.blockPosition(), ModSounds.THROAT_SLIDE.get(),
                    SoundSource.PLAYERS, 0.75F, 0.55F + progress * 0.35F);
        }
        // Every 16 ticks a gulp plays and the eating animation restarts.
        if (state.tick % 16 == 0) {
            body.level().playSound(null, body.blockPosition(), ModSounds.THROAT_GULP.get(), SoundSource.PLAYERS, 0.65F, 0.5F);
            try {
                body.setAnimation(EntityAnimation.EATING.get());
            } catch (Exception ignored) {
            }
        }
        // The entry is removed before finishSwallow runs, so isEating is already false at that
        // point. Body id −1 goes with phase NONE.
        if (progress >= 1.0F) {
            ACTIVE.remove(predator.getUUID());
            ThroatSwallowMath.finishSwallow(body, prey, true);
            sync(predator, SwallowPhase.NONE, 0.0F, -1);
            predator.displayClientMessage(Component.literal("§aSwallowed."), true);
            return false;
        }
        return true;
    }

    /**
     * Does nothing if no scene is running. Otherwise the prey is dismounted, its scale modifier
     * and swallow tags are cleared, and it is then discarded from the world rather than released.
     */
    public static void cancel(ServerPlayer predator) {
        EatState state = ACTIVE.remove(predator.getUUID());
        if (state == null) {
            return;
        }
        var ent = predator.serverLevel().getEntity(state.preyEntityId);
        if (ent instanceof LivingEntity living) {
            if (living.isPassenger()) {
                living.stopRiding();
            }
            BirthSequence.clearScale(living);
            living.getPersistentData().remove(ThroatSwallowMath.TAG_SWALLOWING);
            living.getPersistentData().remove(ThroatSwallowMath.TAG_PROGRESS);
            living.discard();
        }
        sync(predator, SwallowPhase.NONE, 0.0F, -1);
    }

    /**
     * Puts the hidden player body where its eyes look at the current throat point. The camera sits
     * sideways by 1.8 × width + 2.2 blocks, 0.35 blocks back and 5% of height up. For example, a
     * width of 2.0 gives 5.8 blocks to the side.
     */
    private static void placeThroatCamera(ServerPlayer player, DinosaurEntity body, float progress) {
        Vec3 lookAt = ThroatSwallowMath.throatPoint(body, progress);
        Vec3 side = Vec3.directionFromRotation(0.0F, body.yBodyRot + 90.0F);
        Vec3 forward = Vec3.directionFromRotation(0.0F, body.yBodyRot);
        double w = Math.max(0.5, body.getBbWidth());
        double h = Math.max(0.9, body.getBbHeight());
        // Street-view style: beside the neck, slightly behind + above watching the throat
        Vec3 cam = lookAt.add(side.scale(w * 1.8 + 2.2))
                .add(forward.scale(-0.35))
                .add(0.0, h * 0.05, 0.0);
        Vec3 to = lookAt.subtract(cam);
        double flat = Math.sqrt(to.x * to.x + to.z * to.z);
        // Subtracting 90 converts the atan2 angle into Minecraft yaw, where 0 faces +Z. Pitch is
        // negated because positive pitch looks down.
        float yaw = (float) (Mth.atan2(to.z, to.x) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) (-(Mth.atan2(to.y, flat) * (180.0 / Math.PI)));
        // cam is the eye position, so the feet go one eye height lower.
        double feetY = cam.y - player.getEyeHeight();
        // Invisibility, no-physics and zero motion are set again on every call.
        player.setInvisible(true);
        player.noPhysics = true;
        player.setDeltaMovement(Vec3.ZERO);
        player.teleportTo(cam.x, feetY, cam.z);
        player.setYRot(yaw);
        player.setXRot(pitch);
        player.setYHeadRot(yaw);
        player.connection.teleport(cam.x, feetY, cam.z, yaw, pitch);
    }

    /**
     * Sends the phase id, progress, a fixed 0 as the third value, and the body's entity id.
     */
    private static void sync(ServerPlayer player, SwallowPhase phase, float progress, int bodyId) {
        PacketDistributor.sendToPlayer(player, new SwallowPhasePayload(phase.id(), progress, 0.0F, bodyId));
    }

    /**
     * True for any living mob that is neither a player nor a possessed body.
     */
    public static boolean isEdibleAnimal(LivingEntity entity) {
        return entity != null && entity.isAlive()
                && !(entity instanceof ServerPlayer)
                && !HatchlingState.isPossessedBody(entity)
                && (entity instanceof Animal || entity instanceof Mob);
    }

    /**
     * Per-player scene record; after creation only tick changes.
     */
    private static final class EatState {
        final UUID bodyId;
        final int bodyEntityId;
        final int preyEntityId;
        final int duration;
        int tick;

        EatState(UUID bodyId, int bodyEntityId, int preyEntityId, int duration, int tick) {
            this.bodyId = bodyId;
            this.bodyEntityId = bodyEntityId;
            this.preyEntityId = preyEntityId;
            this.duration = duration;
            this.tick = tick;
        }
    }
}
