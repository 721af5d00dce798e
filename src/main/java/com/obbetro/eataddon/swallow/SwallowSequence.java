/*
 * Runs a server-side "swallowed" sequence for one player inside one dinosaur, with all per-player
 * state kept in static concurrent maps and sets keyed by the player's UUID. start prepares the
 * player, freezes the dino, builds the interior and a bulb, and places the camera beside the
 * raptor. The caller then invokes tick once per server tick with a SwallowStateView. In the THROAT
 * phase, tick slides the camera and bulb using smoothed progress, then moves the player into the
 * stomach chamber. In the later phase, each tick picks one of three views: the raptor's eyes, a
 * third-person belly view, or walking the chamber zones, where staying in the uterus counts toward
 * birth. end or endAlive undo the setup, and sync pushes the current phase and progress to the
 * client on every call.
 */
package com.obbetro.eataddon.swallow;

import com.obbetro.eataddon.ModCommonConfig;
import com.obbetro.eataddon.network.SwallowPhasePayload;
import com.obbetro.eataddon.registry.ModSounds;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

public final class SwallowSequence {

    /**
     * Filled only by setThirdPerson; tick treats a missing entry as first-person.
     */
    private static final Map<UUID, Boolean> THIRD_PERSON = new ConcurrentHashMap<>();
    /**
     * Position to restore when the player leaves the third-person or eyes view; refreshed every
     * tick while the player walks the chamber.
     */
    private static final Map<UUID, Vec3> CHAMBER_RETURN = new ConcurrentHashMap<>();
    private static final Set<UUID> VIEWING_RAPTOR = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> VIEWING_EYES = ConcurrentHashMap.newKeySet();
    /**
     * Holds the player after sneaking out of the eyes view, so standing in the EYES zone does not
     * re-enter it until the player has walked out of that zone.
     */
    private static final Set<UUID> EYES_COOLDOWN = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, SwallowBulb> BULBS = new ConcurrentHashMap<>();
    /**
     * Not cleared by clearPlayerMaps, so it survives the reset in start and is removed only in
     * endInternal.
     */
    private static final Map<UUID, UUID> PLAYER_DINO = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> PLAYER_DINO_ENTITY_ID = new ConcurrentHashMap<>();
    private static final Map<UUID, BodyZone> LAST_ZONE = new ConcurrentHashMap<>();
    /**
     * Consecutive-ish ticks spent in the uterus; grows by 1 inside and decays by 2 outside.
     */
    private static final Map<UUID, Integer> BIRTH_TICKS = new ConcurrentHashMap<>();

    private SwallowSequence() {}

    public static void setThirdPerson(UUID playerId, boolean thirdPerson) {
        THIRD_PERSON.put(playerId, thirdPerson);
    }

    /**
     * Clearing the maps before recording the new dino drops any leftover view, zone or birth
     * state, and discards any bulb from an earlier sequence for this player. Health is raised to
     * at least 1 so the player starts the sequence alive.
     */
    public static void start(ServerPlayer player, DinosaurEntity dino) {
        player.setInvulnerable(true);
        player.setInvisible(true);
        player.setDeltaMovement(Vec3.ZERO);
        player.hurtMarked = true;
        player.setHealth(Math.max(1.0f, player.getHealth()));
        player.removeEffect(MobEffects.BLINDNESS);
        player.removeEffect(MobEffects.DARKNESS);
        player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 200, 0, false, false, false));

        clearPlayerMaps(player.getUUID());
        PLAYER_DINO.put(player.getUUID(), dino.getUUID());
        PLAYER_DINO_ENTITY_ID.put(player.getUUID(), dino.getId());
        RaptorFreeze.freeze(dino);

        SwallowInterior.build(player);
        SwallowBulb bulb = new SwallowBulb();
        bulb.spawn(player.serverLevel(), dino);
        BULBS.put(player.getUUID(), bulb);

        teleport(player, cameraNearRaptor(dino), dino.getYRot(), 20.0f);
        sync(player, SwallowPhase.THROAT, 0.0f, 0.0f, dino);
        player.displayClientMessage(Component.literal("§cSwallowed — sliding down the throat..."), true);
        play(player, ModSounds.THROAT_GULP.get(), 1.3f, 0.55f);
        play(player, ModSounds.THROAT_SLIDE.get(), 1.0f, 0.7f);
    }

    /** Returns true once the player has been born out through the uterus. */
    public static boolean tick(ServerPlayer player, DinosaurEntity dino, SwallowStateView state) {
        SwallowInterior.Chamber chamber = SwallowInterior.get(player.getUUID());
        if (chamber == null) {
            chamber = SwallowInterior.build(player);
        }

        // Config value floored at 20 ticks so the progress division below never uses a tiny or
        // zero length.
        int throatTicks = Math.max(20, ModCommonConfig.THROAT_SLIDE_TICKS.getAsInt());

        if (state.phase() == SwallowPhase.THROAT) {
            RaptorFreeze.tick(dino);
            // Progress runs from 0 to 1 as ticksLeft counts down, then is eased by smooth; with
            // throatTicks 60 and ticksLeft 30, 1 - 30/60 = 0.5, smooth gives 0.5, and the camera
            // pitch becomes 18 + 5 = 23 degrees.
            float progress = smooth(clamp01(1.0f - (float) state.ticksLeft() / throatTicks));
            player.setInvisible(true);
            // A short 30-tick invisibility is re-added every throat tick, so it lapses soon after
            // the throat phase stops refreshing it.
            player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 30, 0, false, false, false));
            teleport(player, cameraNearRaptor(dino), dino.getYRot(), 18.0f + progress * 10.0f);

            SwallowBulb bulb = BULBS.get(player.getUUID());
            if (bulb != null) {
                bulb.update(dino, progress);
            }

            sync(player, SwallowPhase.THROAT, progress, 0.0f, dino);

            if (state.ticksLeft() % 7 == 0) {
                play(player, ModSounds.THROAT_SLIDE.get(), 0.9f, 0.5f + progress * 0.35f);
            }
            if (state.ticksLeft() % 16 == 0) {
                play(player, ModSounds.THROAT_GULP.get(), 0.8f, 0.45f);
            }

            // Last throat tick: the bulb is dropped, the dino is unfrozen, and the state switches
            // to the stomach with at least 200 digest ticks. The stomach spawn also becomes the
            // first chamber return point, and acid starts at one layer.
            if (state.ticksLeft() <= 1) {
                discardBulb(player.getUUID());
                RaptorFreeze.unfreeze(dino);
                int digestTicks = Math.max(200, ModCommonConfig.DIGEST_TICKS.getAsInt());
                state.enterStomach(digestTicks);
                Vec3 spawn = chamber.stomachSpawn();
                teleport(player, spawn, 0.0f, 10.0f);
                CHAMBER_RETURN.put(player.getUUID(), spawn);
                SwallowInterior.fillAcidUpTo(player, 1);
                state.setAcidLayers(1);
                player.setInvisible(true);
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, false, false, false));
                sync(player, SwallowPhase.STOMACH, 0.0f, 0.0f, dino);
                player.displayClientMessage(
                        Component.literal("§4Organ chambers — walk: §9Lungs§4 ↔ §cStomach§4 ↔ §6Liver§4 / §6Gut§4 / §eEyes§4 / §dUterus§4 / §8Anus"),
                        true);
                player.displayClientMessage(
                        Component.literal("§2Stomach acid is rising... §7you have §f20 minutes §7before you're digested."),
                        false);
                player.displayClientMessage(
                        Component.literal("§7Escape via §dUterus §7(20s) before the acid finishes you."),
                        false);
                play(player, ModSounds.THROAT_GULP.get(), 1.4f, 0.4f);
                play(player, ModSounds.STOMACH_GURGLE.get(), 1.2f, 0.55f);
            }
            return false;
        }

        // Night vision of 100 ticks is renewed every 40 ticks, so it never runs out while the
        // sequence continues.
        if (player.tickCount % 40 == 0) {
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 100, 0, false, false, false));
        }

        float birthProg = 0f;
        boolean thirdPerson = Boolean.TRUE.equals(THIRD_PERSON.get(player.getUUID()));

        // Eyes view: sneaking returns the player to the saved chamber spot (or the eyes room
        // centre if none) and arms the cooldown. Otherwise the camera rides 0.2 blocks ahead of
        // the dino's eye along its look direction. Either way, birth progress is reset.
        if (VIEWING_EYES.contains(player.getUUID())) {
            if (player.isShiftKeyDown()) {
                VIEWING_EYES.remove(player.getUUID());
                EYES_COOLDOWN.add(player.getUUID());
                Vec3 ret = CHAMBER_RETURN.getOrDefault(player.getUUID(), Vec3.atBottomCenterOf(chamber.eyesCenter()));
                teleport(player, ret, 0, 10);
                player.displayClientMessage(Component.literal("§7Back inside — walk out of the eyes room"), true);
            } else {
                Vec3 eye = dino.getEyePosition();
                Vec3 look = Vec3.directionFromRotation(dino.getXRot(), dino.getYRot());
                teleport(player, eye.add(look.scale(0.2)), dino.getYRot(), dino.getXRot());
                player.setInvisible(true);
                if (state.ticksLeft() % 40 == 0) {
                    play(player, ModSounds.EYE_AMBIENT.get(), 0.5f, 1.2f);
                }
            }
            BIRTH_TICKS.remove(player.getUUID());
        } else if (thirdPerson) {
            // The chamber position is saved only on entering the third-person view, so later ticks
            // at the belly do not overwrite it.
            if (!VIEWING_RAPTOR.contains(player.getUUID())) {
                CHAMBER_RETURN.put(player.getUUID(), player.position());
                VIEWING_RAPTOR.add(player.getUUID());
            }
            Vec3 belly = dino.position().add(0, Math.max(0.4, dino.getBbHeight() * 0.3), 0);
            player.setInvisible(false);
            teleport(player, belly, dino.getYRot(), 25.0f);
            BIRTH_TICKS.remove(player.getUUID());
        } else {
            // Leaving third person: the remove call returns true only on the first tick back, and
            // that tick teleports the player to the saved spot before containment.
            if (VIEWING_RAPTOR.remove(player.getUUID())) {
                Vec3 ret = CHAMBER_RETURN.getOrDefault(player.getUUID(), chamber.stomachSpawn());
                teleport(player, ret, player.getYRot(), player.getXRot());
            }
            player.setInvisible(true);
            chamber.contain(player);
            CHAMBER_RETURN.put(player.getUUID(), player.position());
            if (player.getHealth() < 1.0f) {
                player.setHealth(1.0f);
            }

            // The zone is read after contain has clamped the player, so it reflects the position
            // the player is actually held at.
            BodyZone zone = chamber.zoneAt(player.position());
            if (zone != BodyZone.EYES) {
                EYES_COOLDOWN.remove(player.getUUID());
            }
            if (zone == BodyZone.EYES && !EYES_COOLDOWN.contains(player.getUUID())) {
                CHAMBER_RETURN.put(player.getUUID(), player.position());
                VIEWING_EYES.add(player.getUUID());
                player.displayClientMessage(
                        Component.literal("§eLooking through the raptor's eyes... §7(sneak = back)"), true);
            }

            // Inside the uterus, each tick adds 1 to the counter; birth completes once it reaches
            // BirthSequence.BIRTH_TICKS, and only then does tick return true.
            if (zone == BodyZone.UTERUS) {
                int ticks = BIRTH_TICKS.merge(player.getUUID(), 1, Integer::sum);
                birthProg = clamp01(ticks / (float) BirthSequence.BIRTH_TICKS);
                if (ticks % 20 == 0) {
                    play(player, ModSounds.UTERUS_PULSE.get(), 0.8f, 0.7f + birthProg * 0.4f);
                }
                if (ticks >= BirthSequence.BIRTH_TICKS) {
                    BirthSequence.complete(player, dino);
                    return true;
                }
            } else {
                // Outside the uterus, the counter drops by 2 per tick and the entry is removed
                // once it would reach 2 or less; for example 10 → 8 → 6 → 4 → 2 → removed, leaving
                // birthProg at 0.
                BIRTH_TICKS.computeIfPresent(player.getUUID(), (id, v) -> v > 2 ? v - 2 : null);
                Integer left = BIRTH_TICKS.get(player.getUUID());
                if (left != null) {
                    birthProg = clamp01(left / (float) BirthSequence.BIRTH_TICKS);
                }
            }

            // put returns the previous zone, so the announcement below fires only on the tick the
            // zone changes. OTHER and EYES are skipped because EYES has its own message above.
            BodyZone last = LAST_ZONE.put(player.getUUID(), zone);
            if (last != zone && zone != BodyZone.OTHER && zone != BodyZone.EYES) {
                switch (zone) {
                    case LUNGS -> {
                        player.displayClientMessage(Component.literal("§9Lungs"), true);
                        play(player, ModSounds.THROAT_SLIDE.get(), 0.5f, 1.2f);
                    }
                    case LIVER -> {
                        player.displayClientMessage(Component.literal("§4Liver"), true);
                        play(player, ModSounds.STOMACH_GURGLE.get(), 0.5f, 0.35f);
                    }
                    case STOMACH -> {
                        player.displayClientMessage(Component.literal("§cStomach"), true);
                        play(player, ModSounds.STOMACH_GURGLE.get(), 0.6f, 0.5f);
                    }
                    case INTESTINES -> {
                        player.displayClientMessage(Component.literal("§6Intestines"), true);
                        play(player, ModSounds.INTESTINE_SQUIRM.get(), 0.8f, 0.6f);
                    }
                    case ANUS -> {
                        player.displayClientMessage(Component.literal("§8Anus"), true);
                        play(player, ModSounds.ANUS_AMBIENT.get(), 0.7f, 0.5f);
                    }
                    case UTERUS -> {
                        player.displayClientMessage(Component.literal("§dUterus — stay for 20s to be born"), true);
                        play(player, ModSounds.UTERUS_PULSE.get(), 1.0f, 0.8f);
                    }
                    default -> {}
                }
            }

            if (zone == BodyZone.INTESTINES && player.tickCount % 35 == 0) {
                play(player, ModSounds.INTESTINE_SQUIRM.get(), 0.55f, 0.5f);
            }
            if (zone == BodyZone.ANUS && player.tickCount % 40 == 0) {
                play(player, ModSounds.ANUS_AMBIENT.get(), 0.45f, 0.4f);
            }
        }

        float digestProg = clamp01(state.digestProgress());
        sync(player, SwallowPhase.STOMACH, digestProg, birthProg, dino);

        // Ambient gurgles and digest sounds are muted while any birth progress is held.
        if (player.tickCount % 80 == 0 && birthProg <= 0f) {
            play(player, ModSounds.STOMACH_GURGLE.get(), 0.45f, 0.45f);
        }
        if (player.tickCount % 100 == 0 && digestProg > 0.15f && birthProg <= 0f) {
            play(player, ModSounds.STOMACH_DIGEST.get(), 0.55f, 0.5f + digestProg * 0.4f);
        }

        return false;
    }

    public static void end(ServerPlayer player) {
        endInternal(player, resolveDino(player), true);
    }

    /** Ends the sequence without clearing the player's invisibility. */
    public static void endAlive(ServerPlayer player, DinosaurEntity dino) {
        endInternal(player, dino, false);
    }

    /**
     * The dino is unfrozen through the instance when one is known, otherwise through the stored
     * UUID, so the freeze is released even if the entity was not found. The NONE phase is sent
     * with entity id -1 before the interior is destroyed and the maps are cleared.
     */
    private static void endInternal(ServerPlayer player, DinosaurEntity dino, boolean clearInvisible) {
        discardBulb(player.getUUID());
        if (dino != null) {
            RaptorFreeze.unfreeze(dino);
        } else {
            UUID dinoUuid = PLAYER_DINO.get(player.getUUID());
            if (dinoUuid != null) {
                RaptorFreeze.unfreezeById(dinoUuid);
            }
        }
        PLAYER_DINO.remove(player.getUUID());
        sync(player, SwallowPhase.NONE, 0f, 0f, null);
        SwallowInterior.destroy(player);
        clearPlayerMaps(player.getUUID());
        player.setInvulnerable(false);
        if (clearInvisible) {
            player.setInvisible(false);
            player.removeEffect(MobEffects.INVISIBILITY);
        }
        player.removeEffect(MobEffects.NIGHT_VISION);
        player.removeEffect(MobEffects.CONFUSION);
        player.removeEffect(MobEffects.BLINDNESS);
        player.removeEffect(MobEffects.DARKNESS);
    }

    /**
     * Tries the cheap numeric entity-id lookup first, then scans every entity in the level for the
     * stored UUID; returns null if neither finds a DinosaurEntity.
     */
    private static DinosaurEntity resolveDino(ServerPlayer player) {
        Integer dinoEntityId = PLAYER_DINO_ENTITY_ID.get(player.getUUID());
        if (dinoEntityId != null) {
            Entity e = player.serverLevel().getEntity(dinoEntityId);
            if (e instanceof DinosaurEntity de) return de;
        }
        UUID dinoUuid = PLAYER_DINO.get(player.getUUID());
        if (dinoUuid != null) {
            return findDino(player, dinoUuid);
        }
        return null;
    }

    private static DinosaurEntity findDino(ServerPlayer player, UUID dinoId) {
        for (Entity entity : player.serverLevel().getAllEntities()) {
            if (entity instanceof DinosaurEntity d && d.getUUID().equals(dinoId)) {
                return d;
            }
        }
        return null;
    }

    private static void clearPlayerMaps(UUID playerId) {
        THIRD_PERSON.remove(playerId);
        CHAMBER_RETURN.remove(playerId);
        VIEWING_RAPTOR.remove(playerId);
        VIEWING_EYES.remove(playerId);
        EYES_COOLDOWN.remove(playerId);
        LAST_ZONE.remove(playerId);
        PLAYER_DINO_ENTITY_ID.remove(playerId);
        BIRTH_TICKS.remove(playerId);
        discardBulb(playerId);
    }

    private static void discardBulb(UUID playerId) {
        SwallowBulb bulb = BULBS.remove(playerId);
        if (bulb != null) {
            bulb.discard();
        }
    }

    /** Camera spot behind and beside the raptor, at about half its height. */
    private static Vec3 cameraNearRaptor(DinosaurEntity dino) {
        Vec3 back = Vec3.directionFromRotation(0, dino.yBodyRot).scale(-(dino.getBbWidth() * 2.2 + 2.5));
        Vec3 side = Vec3.directionFromRotation(0, dino.yBodyRot + 90).scale(dino.getBbWidth() * 0.8);
        return dino.position().add(back).add(side).add(0, dino.getBbHeight() * 0.55, 0);
    }

    /**
     * Moves the player on the server, then sends the same position and rotation over the
     * connection so the client snaps to it. Motion and fall distance are zeroed and health is
     * floored at 1 on every move.
     */
    private static void teleport(ServerPlayer player, Vec3 pos, float yaw, float pitch) {
        player.teleportTo(pos.x, pos.y, pos.z);
        player.setYRot(yaw);
        player.setXRot(pitch);
        player.setYHeadRot(yaw);
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0f;
        player.hurtMarked = true;
        if (player.getHealth() < 1.0f) {
            player.setHealth(1.0f);
        }
        player.connection.teleport(pos.x, pos.y, pos.z, yaw, pitch);
    }

    /**
     * Plays the sound at the player's block position in the level and also sends it straight to
     * the player.
     */
    private static void play(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        player.level().playSound(null, player.blockPosition(), sound, SoundSource.HOSTILE, volume, pitch);
        player.playNotifySound(sound, SoundSource.HOSTILE, volume, pitch);
    }

    /**
     * Smoothstep easing: 0 → 0, 0.25 → 0.15625, 0.5 → 0.5, 1 → 1.
     */
    private static float smooth(float t) {
        return t * t * (3.0f - 2.0f * t);
    }

    private static float clamp01(float v) {
        return Math.max(0.0f, Math.min(1.0f, v));
    }

    /**
     * A null dino is sent as entity id -1.
     */
    private static void sync(ServerPlayer player, SwallowPhase phase, float progress, float birth, DinosaurEntity dino) {
        int id = dino != null ? dino.getId() : -1;
        PacketDistributor.sendToPlayer(player, new SwallowPhasePayload(phase.id(), progress, birth, id));
    }

    /**
     * tick uses phase, ticksLeft, digestProgress, enterStomach and setAcidLayers from this view.
     */
    public interface SwallowStateView {
        SwallowPhase phase();
        int ticksLeft();
        void enterStomach(int digestTicks);
        float digestProgress();
        boolean tickDigest();
        int acidLayers();
        void setAcidLayers(int layers);
    }
}
