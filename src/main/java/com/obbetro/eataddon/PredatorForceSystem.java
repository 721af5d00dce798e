/*
 * Runs after each server tick to make nearby meat-eating dinosaurs hunt, bite and finally eat
 * players. For every eligible player it gathers predator dinosaurs allowed to hunt that player and
 * retargets them. It bites on a ten-tick cadence when they are close and counts consecutive ticks
 * in eat range per player UUID. When the count reaches the threshold, the nearest dinosaur goes to
 * the constructor's eat consumer as an EatRequest. describeNearby separately builds the scan
 * command's report.
 */
package com.obbetro.eataddon;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

/**
 * Forces attack + eat on nearby players for meat-eating JR dinos.
 */
public class PredatorForceSystem {

    /**
     * Per-player count of ticks spent in eat range. Entries are removed on eat, on creative,
     * spectator or death, through clearContact, or once decay brings them to nothing.
     */
    private final Map<UUID, Integer> proximityContact = new ConcurrentHashMap<>();
    private final Consumer<EatRequest> eatCallback;

    public record EatRequest(ServerPlayer player, DinosaurEntity dino) {
    }

    public PredatorForceSystem(Consumer<EatRequest> eatCallback) {
        this.eatCallback = eatCallback;
    }

    public void clearContact(UUID playerId) {
        proximityContact.remove(playerId);
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        if (!ModCommonConfig.ENABLE_PLAYER_HUNTING.getAsBoolean()) {
            return;
        }

        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            if (player.level().isClientSide()) {
                continue;
            }
            if (player.isCreative() || player.isSpectator() || !player.isAlive()) {
                proximityContact.remove(player.getUUID());
                continue;
            }

            double huntRange = ModCommonConfig.HUNT_RANGE.getAsDouble();
            double eatRange = ModCommonConfig.PROXIMITY_EAT_RANGE.getAsDouble();
            // The hunt area is a cube grown by HUNT_RANGE on every side, so at the default of 32,
            // entities in its corners up to about 55 blocks away still count, while the dist
            // values below are true distances.
            AABB box = player.getBoundingBox().inflate(huntRange);
            List<LivingEntity> nearby = player.level().getEntitiesOfClass(
                    LivingEntity.class,
                    box,
                    e -> e != player && e.isAlive() && CarnivoreUtil.isPredator(e));

            DinosaurEntity closestDino = null;
            double closestDist = Double.MAX_VALUE;
            boolean inEatRange = false;

            for (LivingEntity entity : nearby) {
                if (!(entity instanceof DinosaurEntity dino)) {
                    continue;
                }
                if (!CarnivoreUtil.canHuntPlayers(dino) || !CarnivoreUtil.isValidPrey(dino, player)) {
                    continue;
                }
                double dist = dino.distanceTo(player);
                if (dist < closestDist) {
                    closestDist = dist;
                    closestDino = dino;
                }

                // Keep a nearer valid player the dino already targets.
                if (!(dino.getTarget() instanceof net.minecraft.world.entity.player.Player other) || !CarnivoreUtil.isValidPrey(dino, other)
                        || dino.distanceToSqr(other) >= dino.distanceToSqr(player)) forceTarget(dino, player);

                // Bites reach slightly past eat range. The dino.tickCount % 10 check limits each
                // dinosaur to one bite every 10 of its own ticks, which is half a second.
                if (dist <= eatRange + 0.8 && dino.tickCount % 10 == 0) {
                    bite(dino, player);
                }

                if (dist <= eatRange) {
                    inEatRange = true;
                }
            }

            // closestDino is the nearest valid dinosaur overall, and any dinosaur that set
            // inEatRange also passed the closest check first, so closestDino is set whenever
            // inEatRange is true.
            if (ModCommonConfig.PROXIMITY_EAT.getAsBoolean() && closestDino != null && inEatRange) {
                // The count rises by one per server tick. For example, with the default of 20, the
                // eat fires on the twentieth consecutive tick in range. The action-bar message
                // shows the current ticks over the threshold.
                int ticks = proximityContact.getOrDefault(player.getUUID(), 0) + 1;
                proximityContact.put(player.getUUID(), ticks);
                player.displayClientMessage(
                        Component.literal("§c§lWORDT OPGEGETEN §c" + ticks + "/" + ModCommonConfig.PROXIMITY_EAT_TICKS.getAsInt()
                                + " §7(" + closestDino.getName().getString() + ")"),
                        true);
                if (ticks >= ModCommonConfig.PROXIMITY_EAT_TICKS.getAsInt()) {
                    proximityContact.remove(player.getUUID());
                    eatCallback.accept(new EatRequest(player, closestDino));
                }
            } else {
                // Out of range, the count drops by 2 per tick and the entry is removed once it is
                // 2 or less; for example, 7 goes to 5, 3, 1 and is then removed. Players with no
                // entry are left untouched.
                proximityContact.computeIfPresent(player.getUUID(), (id, v) -> v > 2 ? v - 2 : null);
            }
        }
    }

    /**
     * Tries to invoke Mob's own setTarget through a special (non-virtual) method handle, which
     * would skip an override in DinosaurEntity. Any failure falls back to the ordinary virtual
     * call, and a failure of that call is ignored.
     */
    private static void forceTarget(DinosaurEntity dino, LivingEntity player) {
        try {
            java.lang.invoke.MethodHandles.Lookup lookup = java.lang.invoke.MethodHandles.privateLookupIn(
                    net.minecraft.world.entity.Mob.class,
                    java.lang.invoke.MethodHandles.lookup());
            java.lang.invoke.MethodHandle handle = lookup.findSpecial(
                    net.minecraft.world.entity.Mob.class,
                    "setTarget",
                    java.lang.invoke.MethodType.methodType(void.class, LivingEntity.class),
                    DinosaurEntity.class);
            handle.invoke(dino, player);
        } catch (Throwable t) {
            try {
                dino.setTarget(player);
            } catch (Throwable ignored) {
                // Targeting is best effort
            }
        }
    }

    /**
     * Uses the dinosaur's normal melee hit first and adds 5 mob-attack damage only when that
     * reports no hit. Any exception, including one from the animation call after a hit, ends in 5
     * generic damage instead.
     */
    private static void bite(DinosaurEntity dino, ServerPlayer player) {
        try {
            boolean hit = dino.doHurtTarget(player);
            if (!hit) {
                player.hurt(dino.damageSources().mobAttack(dino), 5.0f);
            }
            dino.setAnimation(net.vit.jurassicreborn.client.render.entity.animation.EntityAnimation.ATTACKING.get());
        } catch (Throwable t) {
            player.hurt(player.damageSources().generic(), 5.0f);
        }
    }

    /**
     * Lists up to 20 living entities other than the player within range, tagging each as predator
     * or not and as raptor, with its distance to one decimal place. After the twentieth entry it
     * appends an ellipsis line and stops. If no entity is found, a single notice line is returned
     * instead.
     */
    public static String describeNearby(ServerPlayer player, double range) {
        AABB box = player.getBoundingBox().inflate(range);
        List<Entity> list = player.level().getEntities(player, box, e -> true);
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Entity e : list) {
            if (!(e instanceof LivingEntity) || e == player) {
                continue;
            }
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
            boolean predator = CarnivoreUtil.isPredator(e);
            boolean raptor = CarnivoreUtil.isRaptorEntity(e);
            sb.append("§7- §f").append(id)
                    .append(predator ? " §a[PREDATOR]" : " §c[no]")
                    .append(raptor ? " §e[raptor]" : "")
                    .append(" §8dist=").append(String.format("%.1f", e.distanceTo(player)))
                    .append("\n");
            if (++count >= 20) {
                sb.append("§8...\n");
                break;
            }
        }
        if (count == 0) {
            return "§eGeen nearby living entities binnen " + range + " blocks.";
        }
        return "§aScan (" + count + "):\n" + sb;
    }
}
