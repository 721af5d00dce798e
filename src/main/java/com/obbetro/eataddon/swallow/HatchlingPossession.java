/*
 * Each server tick for a player flagged as a hatchling, the player's dinosaur body is looked up,
 * the player reverts to human if it is gone, and otherwise the body's AI is switched off and the
 * body is steered from the last input payload stored for that player. The player is then snapped
 * onto the body's position. Growth runs before steering, and a running eat show ends the tick
 * early. Biting picks the best-aligned target in range: an edible animal starts an eat show, and
 * an adult body can instead hurt a human player and start converting them. A separate
 * highest-priority interaction handler cancels syringe or DNA items used on a possessed body.
 */
package com.obbetro.eataddon.swallow;

import com.obbetro.eataddon.ai.SwallowPreyGoal;
import com.obbetro.eataddon.network.HatchlingInputPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.EntityUtils.GrowthStage;
import net.vit.jurassicreborn.common.items.genetics.EmptySyringeItem;
import net.vit.jurassicreborn.common.items.genetics.SyringeItem;

/**
 * Server body control for a hatchling player.
 *
 * The hatchling player is kept invisible and glued to the real dinosaur body,
 * which is driven by the client's inputs. This handles server possession,
 * movement, growth, feeding and biting.
 */
public final class HatchlingPossession {

    // Movement tuning.
    private static final double SPEED = 0.22;
    private static final double SPRINT_MULT = 1.35;
    private static final double JUMP = 0.42;
    /**
     * Counted in calls to tryBite, which runs once per player tick, so 30 is 1.5 s at 20 ticks per
     * second.
     */
    private static final int BITE_COOLDOWN = 30;   // 1.5s
    /**
     * Inflates the search box, and together with the body's width caps the eye-to-eye distance of
     * a bite target.
     */
    private static final double BITE_RANGE = 2.8;

    /**
     * Only the latest input per player is kept, with no queue. It is removed when the player stops
     * being a hatchling or loses the body, so old input cannot steer a later body.
     */
    private static final Map<UUID, HatchlingInputPayload> INPUTS = new ConcurrentHashMap<>();
    /**
     * Remaining cooldown ticks per player; a missing entry counts as zero.
     */
    private static final Map<UUID, Integer> BITE_CD = new ConcurrentHashMap<>();

    private HatchlingPossession() {}

    /**
     * Read on the player's next tick; a newer payload replaces an older one that was never used.
     */
    public static void setInput(UUID playerId, HatchlingInputPayload input) {
        INPUTS.put(playerId, input);
    }

    // ------------------------------------------------------------------
    // Cloning block: syringe/DNA items cannot be used on a possessed body.
    // ------------------------------------------------------------------
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteractEntity(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof DinosaurEntity dino)) return;
        // Only block when this entity is a possessed body, or the holder is that
        // host.
        if (!HatchlingState.isPossessedBody(dino)
                && !isOwnedBody(event.getEntity(), dino)) {
            return;
        }
        // Items are matched by class or by a substring of their description id, so any item whose
        // id contains "syringe" or "dna" is blocked as well.
        ItemStack stack = event.getItemStack();
        if (stack.getItem() instanceof SyringeItem
                || stack.getItem() instanceof EmptySyringeItem
                || stack.getItem().getDescriptionId().contains("syringe")
                || stack.getItem().getDescriptionId().contains("dna")) {
            // Cancelled at highest priority before the item's own handling runs; the message goes
            // to the action bar because the second argument is true.
            event.setCanceled(true);
            if (event.getEntity() instanceof ServerPlayer sp) {
                sp.displayClientMessage(
                        Component.literal(
                                "§cCan't clone a possessed hatchling."), true);
            }
        }
    }

    /**
     * True only when the player is a hatchling whose stored body UUID equals this dinosaur's UUID.
     */
    private static boolean isOwnedBody(Player player, DinosaurEntity dino) {
        if (!HatchlingState.isHatchling(player)) return false;
        UUID body = HatchlingState.bodyId(player);
        return body != null && body.equals(dino.getUUID());
    }

    /** Per-tick: steer the body, glue the player to it. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!HatchlingState.isHatchling(player)) {
            INPUTS.remove(player.getUUID());
            return;
        }
        if (!(player.level() instanceof ServerLevel level)) return;

        DinosaurEntity body = findBody(player, level);
        // A dead body or a carcass counts as gone, the same as a missing one.
        if (body == null || !body.isAlive() || body.isCarcass()) {
            // Body gone (killed/removed): revert to a human.
            player.displayClientMessage(
                    Component.literal("§cYour hatchling body is gone — human again."), false);
            HatchlingState.toHuman(player);
            INPUTS.remove(player.getUUID());
            return;
        }

        // Keep the hatchling player invisible and ghosted onto the body.
        player.setInvisible(true);
        // No physics, zero velocity and zero fall distance stop the player from colliding, falling
        // or taking fall damage while attached to the body.
        player.noPhysics = true;
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0;
        if (player.isPassenger()) player.stopRiding();

        // Drive the body ourselves (no AI this tick).
        body.setNoAi(true);
        body.setTarget(null);
        body.getNavigation().stop();

        // Player-driven growth (age + matching model scale).
        HatchlingGrowth.tick(player, body);

        // A running eat show takes over the body this tick.
        if (HatchlingEatShow.tick(player, body)) return;

        // Orient body to look.
        float yaw = player.getYRot();
        float pitch = player.getXRot();
        body.setYRot(yaw);
        body.yBodyRot = yaw;
        body.setYHeadRot(yaw);
        body.setXRot(pitch);

        // With no stored input, all keys count as released: the body only keeps its vertical
        // motion and falls.
        final HatchlingInputPayload input = INPUTS.getOrDefault(player.getUUID(),
                new HatchlingInputPayload(false, false, false, false, false, false, false));

        // Camera-relative WASD (server authoritative).
        double forward = 0.0, strafe = 0.0;
        // Opposite keys cancel out, so forward and strafe are each -1, 0 or 1.
        if (input.forward()) forward += 1.0;
        if (input.backward()) forward -= 1.0;
        if (input.left()) strafe -= 1.0;
        if (input.right()) strafe += 1.0;

        // Speed grows with age.
        double speed = SPEED * HatchlingGrowth.moveSpeedMultiplier(body);
        // Example at 50% age: multiplier 0.5 + 0.5 × 0.5 = 0.75, speed 0.22 × 0.75 = 0.165, and
        // with sprint 0.165 × 1.35 ≈ 0.223.
        if (input.sprint()) speed *= SPRINT_MULT;

        // Pitch 0 gives horizontal unit vectors, and yaw + 90 points to the right. Normalizing
        // keeps diagonals as fast as straight moves, and the length check avoids normalizing a
        // zero vector.
        Vec3 lookFlat = Vec3.directionFromRotation(0.0F, yaw);
        Vec3 right = Vec3.directionFromRotation(0.0F, yaw + 90.0F);
        Vec3 wish = lookFlat.scale(forward).add(right.scale(strafe));
        if (wish.lengthSqr() > 1.0E-6) {
            wish = wish.normalize().scale(speed);
        }

        // Vertical velocity carries over from the last tick so a fall keeps going; a jump is only
        // allowed from the ground.
        double vy = body.getDeltaMovement().y;
        if (input.jump() && body.onGround()) vy = JUMP;

        body.setDeltaMovement(wish.x, vy, wish.z);
        // Move with collisions, then apply manual gravity while airborne.
        body.move(MoverType.SELF, body.getDeltaMovement());
        // Gravity is added after the move, so it reaches the body through the vertical velocity
        // read on the next tick.
        if (!body.onGround()) {
            body.setDeltaMovement(body.getDeltaMovement().add(0.0, -0.08, 0.0));
        }
        // Flags the body so its new velocity is sent to clients.
        body.hurtMarked = true;

        // Advance the walk animation from the actual movement, since with no AI
        // nothing else updates it.
        float moveAmt = (float) Math.sqrt(wish.x * wish.x + wish.z * wish.z);
        // Horizontal speed is scaled by 6 and capped at 1, e.g. 0.1 → 0.6 and full speed 0.22 →
        // 1.0; below 0.01 the animation gets 0.
        body.walkAnimation.update(moveAmt > 0.01F ? Math.min(1.0F, moveAmt * 6.0F) : 0.0F, 1.0F);

        // The bite runs after the move so it aims from the body's new position, and the glue runs
        // last so the player lands on the body's final spot.
        tryBite(player, body, input);

        gluePlayerToBody(player, body);
    }

    /**
     * While a cooldown is running it only counts down and returns, even if attack is not pressed.
     * Otherwise animals are tried before players, and a successful bite of either kind restarts
     * the cooldown.
     */
    private static void tryBite(ServerPlayer player, DinosaurEntity body, HatchlingInputPayload input) {
        int cd = BITE_CD.getOrDefault(player.getUUID(), 0);
        if (cd > 0) {
            BITE_CD.put(player.getUUID(), cd - 1);
            return;
        }
        if (!input.attack() || HatchlingEatShow.isEating(player.getUUID())) return;

        LivingEntity animal = findAnimalTarget(player, body);
        if (animal != null && SwallowPreyGoal.isCompatiblePrey(body, animal)) {
            BITE_CD.put(player.getUUID(), BITE_COOLDOWN);
            body.level().playSound(null, body.blockPosition(), SoundEvents.PLAYER_ATTACK_STRONG,
                    SoundSource.PLAYERS, 1.0F, 0.85F);
            HatchlingEatShow.start(player, body, animal);
            return;
        }

        // Adult bodies can bite players to start converting them.
        if (body.getGrowthStage() != GrowthStage.ADULT) return;
        ServerPlayer target = findPlayerTarget(player, body);
        if (target == null) return;

        BITE_CD.put(player.getUUID(), BITE_COOLDOWN);

        target.hurt(body.damageSources().mobAttack(body), 4.0F);
        body.level().playSound(null, body.blockPosition(), SoundEvents.PLAYER_ATTACK_STRONG,
                SoundSource.PLAYERS, 1.0F, 0.85F);
        HatchlingConvert.start(target, body, player);
    }

    /**
     * Picks the edible animal with the lowest score, distance minus twice the alignment with the
     * look direction. Example: 2.0 blocks straight ahead (align 1) scores 0.0, while 1.5 blocks at
     * align 0.3 scores 0.9, so a centred target beats a nearer one off to the side.
     */
    private static LivingEntity findAnimalTarget(ServerPlayer biter, DinosaurEntity body) {
        Vec3 look = Vec3.directionFromRotation(body.getXRot(), body.getYRot());
        AABB box = body.getBoundingBox().inflate(BITE_RANGE);
        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;
        for (LivingEntity other : body.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> HatchlingEatShow.isEdibleAnimal(e) && e != body)) {
            Vec3 to = other.getEyePosition().subtract(body.getEyePosition());
            double dist = to.length();
            // Near-zero distances are skipped so the vector is never normalized at zero length.
            if (dist < 0.01 || dist > BITE_RANGE + body.getBbWidth()) continue;
            double align = look.normalize().dot(to.normalize());
            if (align < 0.20) continue;
            double score = dist - align * 2.0;
            if (score < bestScore) {
                bestScore = score;
                best = other;
            }
        }
        return best;
    }

    /**
     * Same search as for animals, but it skips the biter, other hatchlings and players already
     * converting, needs alignment of at least 0.25 and weights alignment by 1. Example: 2.0 blocks
     * at align 1 scores 1.0, and 1.2 blocks at align 0.3 scores 0.9, so here distance counts for
     * more.
     */
    private static ServerPlayer findPlayerTarget(ServerPlayer biter, DinosaurEntity body) {
        Vec3 look = Vec3.directionFromRotation(body.getXRot(), body.getYRot());
        AABB box = body.getBoundingBox().inflate(BITE_RANGE);
        ServerPlayer best = null;
        double bestScore = Double.MAX_VALUE;
        for (ServerPlayer other : body.level().getEntitiesOfClass(ServerPlayer.class, box,
                p -> p.isAlive() && p != biter
                        && !HatchlingState.isHatchling(p)
                        && !HatchlingConvert.isConverting(p))) {
            Vec3 to = other.getEyePosition().subtract(body.getEyePosition());
            double dist = to.length();
            if (dist < 0.01 || dist > BITE_RANGE + body.getBbWidth()) continue;
            double align = look.normalize().dot(to.normalize());
            if (align < 0.25) continue;
            double score = dist - align;
            if (score < bestScore) {
                bestScore = score;
                best = other;
            }
        }
        return best;
    }

    /**
     * Hard position lock: player sits exactly at the body's position.
     */
    private static void gluePlayerToBody(ServerPlayer player, DinosaurEntity body) {
        double x = body.getX();
        double y = body.getY();
        double z = body.getZ();
        // Measure drift before snapping the server-side position.
        double dx = player.getX() - x, dy = player.getY() - y, dz = player.getZ() - z;
        player.setPos(x, y, z);
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0;
        // Only teleport when drifted past the snap radius.
        if (dx * dx + dy * dy + dz * dz > 1.5 * 1.5) {
            player.connection.teleport(x, y, z, player.getYRot(), player.getXRot(),
                    RelativeMovement.ROTATION);
        }
    }

    /** Find the body for this hatchling (by cached id, else UUID scan). */
    public static DinosaurEntity findBody(ServerPlayer player, ServerLevel level) {
        UUID bodyId = HatchlingState.bodyId(player);
        // With no stored body UUID the caller treats the body as gone and turns the player human.
        if (bodyId == null) return null;
        // Try cached entity ID first.
        Integer entId = HatchlingState.bodyEntityId(player);
        if (entId != null) {
            Entity e = level.getEntity(entId);
            if (e instanceof DinosaurEntity d && d.getUUID().equals(bodyId)) return d;
        }
        // Fallback: scan by UUID and re-cache the entity ID.
        for (Entity e : level.getAllEntities()) {
            if (e.getUUID().equals(bodyId) && e instanceof DinosaurEntity d) {
                HatchlingState.setBodyEntityId(player, d.getId());
                return d;
            }
        }
        // Null when no entity with that UUID is in this level.
        return null;
    }

}
