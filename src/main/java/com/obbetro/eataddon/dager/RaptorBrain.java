/*
 * Per-raptor hunting state machine, driven once per tick by tick. Each tick it re-reads config,
 * updates the raptor's memory and pack role, then runs the handler for the current phase. Phases
 * change only through setPhase, which resets the phase counters and turns FLANK into ATTACK when
 * the difficulty does not allow flanking. Handlers set moveTarget, which is exposed together with
 * moveSpeedMul for steering, and set or clear the raptor's attack target directly. External events
 * (being hurt, a packmate's death, a heard noise, door use) write to memory and force a phase
 * change between ticks.
 */
package com.obbetro.eataddon.dager;

import com.obbetro.eataddon.CarnivoreUtil;
import com.obbetro.eataddon.ModCommonConfig;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

public class RaptorBrain {

    private final UUID raptorId;
    private final RaptorPersonality personality;
    private final RaptorMemory memory = new RaptorMemory();

    private RaptorHuntPhase phase = RaptorHuntPhase.IDLE;
    private RaptorRole role = RaptorRole.FREE;
    /**
     * Ticks spent in the current phase; setPhase resets it, and it drives timeouts such as the
     * 80-tick fallback to SEARCH.
     */
    private int phaseTicks;
    /**
     * Counts down by one per tick; STALK and FLANK move into ATTACK only once it is zero or below.
     */
    private int attackCooldown;
    /**
     * Counts ticks in the current stalk and is reset on entering STALK; past 25 it forces an
     * attack chance.
     */
    private int stalkTicks;
    /**
     * Counts ticks in the current retreat and is reset on entering RETREAT or when the retreat
     * limit is reached.
     */
    private int retreatTicks;
    @Nullable
    private Vec3 moveTarget;
    private boolean goalAttached;

    public RaptorBrain(UUID raptorId, RaptorPersonality personality) {
        this.raptorId = raptorId;
        this.personality = personality;
    }

    public UUID raptorId() {
        return raptorId;
    }

    public RaptorPersonality personality() {
        return personality;
    }

    public RaptorMemory memory() {
        return memory;
    }

    public RaptorHuntPhase phase() {
        return phase;
    }

    public RaptorRole role() {
        return role;
    }

    public void setRole(RaptorRole role) {
        this.role = role;
    }

    @Nullable
    public Vec3 moveTarget() {
        return moveTarget;
    }

    public boolean isGoalAttached() {
        return goalAttached;
    }

    public void setGoalAttached(boolean goalAttached) {
        this.goalAttached = goalAttached;
    }

    public boolean isActivelyHunting() {
        return phase != RaptorHuntPhase.IDLE;
    }

    // ─── Main tick ─────────────────────────────────────────────────────────

    public void tick(ServerLevel level, DinosaurEntity raptor, Map<UUID, RaptorBrain> brains) {
        // A raptor that isn't an eligible predator is held in IDLE with no move target, whatever
        // its memory says.
        if (!CarnivoreUtil.isEligiblePredator(raptor) || !RaptorKind.isRaptor(raptor)) {
            setPhase(RaptorHuntPhase.IDLE);
            moveTarget = null;
            return;
        }

        AiDifficulty difficulty = AiDifficulty.fromConfig(ModCommonConfig.DAGER_DIFFICULTY.get());
        AttackStyle style = AttackStyle.fromConfig(ModCommonConfig.DAGER_ATTACK_STYLE.get());
        MemoryMode memoryMode = MemoryMode.fromConfig(ModCommonConfig.DAGER_MEMORY_MODE.get());

        if (attackCooldown > 0) {
            attackCooldown--;
        }
        phaseTicks++;

        // With no player in range, the raptor enters or stays in SEARCH while its own sighting is
        // fresh, else goes IDLE; pack membership isn't touched on this path.
        Player nearest = level.getNearestPlayer(raptor, ModCommonConfig.DAGER_COMPLEX_RANGE.getAsDouble());
        if (nearest == null) {
            // The freshness window is memoryTicks times the retention multiplier; for example, 200
            // ticks with a multiplier of 2 keeps a sighting fresh for 400 ticks.
            if (memory.hasFreshSighting(level.getGameTime(), difficulty.memoryTicks() * memoryMode.retentionMul())) {
                setPhase(RaptorHuntPhase.SEARCH);
            } else {
                setPhase(RaptorHuntPhase.IDLE);
                moveTarget = null;
            }
            tickSearchOrIdle(level, raptor, difficulty, memoryMode);
            return;
        }

        PackManager pm = PackManager.get();
        // A raptor joins a pack only once a player is in range, and its role is re-read from the
        // pack every tick so pack reassignments take effect.
        PackHunt pack = pm.ensurePack(level, raptor, brains);
        role = pack.roleOf(raptor.getUUID());

        boolean sees = DetectionUtil.canSeePlayer(raptor, nearest, personality, difficulty);
        if (sees) {
            memory.rememberSighting(nearest.getUUID(), nearest.position(), level.getGameTime());
            pm.alertPack(pack, raptor, nearest, level.getGameTime());
            // The player standing more than 2.5 blocks above the raptor counts as using high
            // ground.
            if (nearest.position().y - raptor.position().y > 2.5) {
                memory.rememberHighGround();
            }
            if (DetectionUtil.hasCover(level, nearest.blockPosition())) {
                memory.rememberHideSpot(nearest.blockPosition(), memoryMode);
            }
        } else if (pack.lastSharedSighting() != null
                && level.getGameTime() - pack.lastSharedGameTime() < difficulty.memoryTicks()) {
            memory.rememberSighting(
                    pack.preyId() != null ? pack.preyId() : nearest.getUUID(),
                    pack.lastSharedSighting(),
                    pack.lastSharedGameTime());
        }

        boolean hasContact = sees
                || memory.hasFreshSighting(level.getGameTime(), difficulty.memoryTicks() * memoryMode.retentionMul());

        switch (phase) {
            case IDLE -> {
                // An idle raptor starts detecting on contact, on hearing the player, or on the
                // player being within 16 blocks even if unseen.
                if (hasContact || hearsPlayer(raptor, nearest, difficulty) || raptor.distanceTo(nearest) < 16) {
                    setPhase(RaptorHuntPhase.DETECT);
                }
            }
            case DETECT -> tickDetect(level, raptor, nearest, sees, difficulty);
            case STALK -> tickStalk(level, raptor, nearest, sees, difficulty, style);
            case FLANK -> tickFlank(level, raptor, nearest, pack, difficulty, style);
            case ATTACK -> tickAttack(level, raptor, nearest, style, difficulty);
            case RETREAT -> tickRetreat(level, raptor, nearest, style);
            case SEARCH -> {
                if (sees) setPhase(RaptorHuntPhase.DETECT); // found again: hunt, don't keep searching
                else tickSearchOrIdle(level, raptor, difficulty, memoryMode);
            }
        }

        // The attack target is set only in the pursuit phases and only for valid prey; RETREAT
        // clears it in its own handler.
        if ((phase == RaptorHuntPhase.STALK || phase == RaptorHuntPhase.FLANK
                || phase == RaptorHuntPhase.ATTACK || phase == RaptorHuntPhase.DETECT)
                && CarnivoreUtil.isValidPrey(raptor, nearest)) {
            raptor.setTarget(nearest);
        }

        // hasContact already includes a fresh memory, so this falls back to SEARCH only after
        // memory has expired and the phase has lasted over 80 ticks.
        if (!hasContact && phase != RaptorHuntPhase.SEARCH && phase != RaptorHuntPhase.IDLE
                && phaseTicks > 80) {
            setPhase(RaptorHuntPhase.SEARCH);
        }
    }

    // ─── Phase handlers ────────────────────────────────────────────────────

    private void tickDetect(ServerLevel level, DinosaurEntity raptor, Player player,
                            boolean sees, AiDifficulty difficulty) {
        raptor.getLookControl().setLookAt(player, 30f, 30f);
        moveTarget = player.position();

        // Within 10 blocks, detection skips tactics and attacks at once.
        if (raptor.distanceTo(player) < 10) {
            setPhase(RaptorHuntPhase.ATTACK);
            return;
        }
        // The threshold is re-rolled every tick as 8 to 19. Once passed, an unseen raptor in
        // ambush cover stalks, a raptor with a flanking role flanks, and any other raptor attacks.
        if (phaseTicks > 8 + raptor.getRandom().nextInt(12)) {
            if (difficulty.allowAmbush() && DetectionUtil.isInAmbushCover(raptor) && !sees) {
                setPhase(RaptorHuntPhase.STALK);
            } else if (difficulty.allowFlank() && role != RaptorRole.BAIT && role != RaptorRole.FREE) {
                setPhase(RaptorHuntPhase.FLANK);
            } else {
                setPhase(RaptorHuntPhase.ATTACK);
            }
        }
    }

    private void tickStalk(ServerLevel level, DinosaurEntity raptor, Player player,
                           boolean sees, AiDifficulty difficulty, AttackStyle style) {
        stalkTicks++;
        double dist = raptor.distanceTo(player);
        // For example, caution 1.0 gives a 14-block hold distance.
        double holdDistance = 10 + personality.caution() * 4;

        if (role == RaptorRole.BAIT || personality == RaptorPersonality.ALPHA) {
            // Bait raptors and the ALPHA personality wait behind the direction the player faces at
            // 35% of the hold distance, 4.9 blocks for 14; the others head for the rear flank
            // point.
            moveTarget = player.position().add(player.getLookAngle().scale(-holdDistance * 0.35));
        } else {
            moveTarget = DetectionUtil.flankPoint(player, raptor, RaptorRole.REAR, holdDistance);
        }

        // Counts living, non-creative, non-spectator players within 16 blocks (256 is 16 squared)
        // of the target, the target included; limit(2) stops at two, so isolated means the target
        // is alone.
        boolean isolated = level.players().stream()
                .filter(Player::isAlive)
                .filter(p -> !p.isCreative() && !p.isSpectator())
                .filter(p -> p.distanceToSqr(player) < 256)
                .limit(2)
                .count() <= 1;

        // A chance opens within engageRange plus 4 blocks, after 25 stalking ticks, or inside the
        // hold distance when the target is isolated or seen.
        boolean goodChance = dist < style.engageRange() + 4
                || stalkTicks > 25
                || (dist < holdDistance && (isolated || sees));

        if (difficulty.allowAmbush() && DetectionUtil.isInAmbushCover(raptor) && dist < 10) {
            goodChance = true;
        }

        if (goodChance && attackCooldown <= 0) {
            setPhase(RaptorHuntPhase.ATTACK);
        }
    }

    private void tickFlank(ServerLevel level, DinosaurEntity raptor, Player player,
                           PackHunt pack, AiDifficulty difficulty, AttackStyle style) {
        // For example, speedMul 1.0 puts the flank point 9 blocks from the player.
        double radius = 7 + personality.speedMul() * 2;
        moveTarget = DetectionUtil.flankPoint(player, raptor, role, radius);

        // When memory calls for new tactics, every 40th tick of the phase rotates left to right to
        // rear and back to left; other roles stay as they are.
        if (memory.shouldChangeTactics() && phaseTicks % 40 == 0) {
            role = switch (role) {
                case FLANK_LEFT -> RaptorRole.FLANK_RIGHT;
                case FLANK_RIGHT -> RaptorRole.REAR;
                case REAR -> RaptorRole.FLANK_LEFT;
                default -> role;
            };
        }

        double dist = raptor.distanceTo(player);
        // The raptor attacks within engageRange plus 1.5 blocks once the cooldown is clear; after
        // 120 ticks still more than 20 blocks away, it drops back to stalking.
        if (dist < style.engageRange() + 1.5 && attackCooldown <= 0) {
            setPhase(RaptorHuntPhase.ATTACK);
        } else if (phaseTicks > 120 && dist > 20) {
            setPhase(RaptorHuntPhase.STALK);
        }
    }

    private void tickAttack(ServerLevel level, DinosaurEntity raptor, Player player,
                            AttackStyle style, AiDifficulty difficulty) {
        moveTarget = player.position();
        raptor.setTarget(player);

        double dist = raptor.distanceTo(player);
        boolean playerArmed = !player.getMainHandItem().isEmpty();

        // Retreat chance is a percentage: the style's base times caution, truncated, plus 15 if
        // the player holds anything, 10 after a lost packmate (not APEX) and 12 after gunshots.
        // For example, base 20 at caution 1.5 gives 30, and 45 against an armed player.
        int retreatChance = style.biteRetreatChance();
        retreatChance = (int) (retreatChance * personality.caution());
        if (playerArmed) retreatChance += 15;
        if (memory.packmatesLost() > 0 && personality != RaptorPersonality.APEX) retreatChance += 10;
        if (memory.gunshotsHeard() > 0) retreatChance += 12;

        if (dist <= style.engageRange()) {
            // The roll is repeated on every tick the player stays within engage range, so even a
            // small chance adds up over a long fight.
            if (raptor.getRandom().nextInt(100) < retreatChance) {
                memory.rememberFailedApproach(raptor.blockPosition(),
                        MemoryMode.fromConfig(ModCommonConfig.DAGER_MEMORY_MODE.get()));
                setPhase(RaptorHuntPhase.RETREAT);
                // A retreat sets a 30 to 54 tick cooldown before STALK or FLANK can attack again.
                attackCooldown = 30 + raptor.getRandom().nextInt(25);
            }
        }

        if (player.getHealth() < 8.0f || personality == RaptorPersonality.APEX || style == AttackStyle.DEADLY) {
            moveTarget = player.position();
        }

        // A dead player ends the hunt and clears the attack target.
        if (!player.isAlive()) {
            setPhase(RaptorHuntPhase.IDLE);
            raptor.setTarget(null);
        }
    }

    private void tickRetreat(ServerLevel level, DinosaurEntity raptor, Player player, AttackStyle style) {
        retreatTicks++;
        Vec3 away = DefaultRandomPos.getPosAway(raptor, 10, 4, player.position());
        // If no random position away is found, the raptor aims 8 blocks straight away from the
        // player.
        moveTarget = away != null ? away : raptor.position().subtract(player.position()).normalize().scale(8).add(raptor.position());
        raptor.setTarget(null);

        // For example, caution 1.2 gives a limit of 35 + 24 = 59 ticks.
        int retreatLimit = 35 + (int) (20 * personality.caution());
        if (retreatTicks > retreatLimit) {
            retreatTicks = 0;
            // Deadly style or aggression of at least 1.2 re-engages through FLANK, which setPhase
            // turns into ATTACK when flanking isn't allowed; any other raptor goes back to
            // stalking.
            if (style == AttackStyle.DEADLY || personality.aggression() >= 1.2) {
                setPhase(RaptorHuntPhase.FLANK);
            } else {
                setPhase(RaptorHuntPhase.STALK);
            }
        }
    }

    private void tickSearchOrIdle(ServerLevel level, DinosaurEntity raptor, AiDifficulty difficulty, MemoryMode memoryMode) {
        // It only acts in SEARCH; when called for IDLE it leaves the state already set by tick.
        if (phase != RaptorHuntPhase.SEARCH) {
            return;
        }
        Vec3 last = memory.lastSeenPos();
        BlockPos hide = memory.preferredHideSpot();
        // A remembered hide spot takes priority when the player reuses hides or has escaped
        // through doors; otherwise the raptor searches the last seen position.
        if (hide != null && (memory.playerUsesSameHide() || memory.doorEscapes() > 0)) {
            moveTarget = Vec3.atBottomCenterOf(hide);
        } else if (last != null) {
            moveTarget = last;
        } else {
            moveTarget = null;
        }

        // Once memory expires, it decays and the raptor gives up and goes idle.
        if (!memory.hasFreshSighting(level.getGameTime(), difficulty.memoryTicks() * memoryMode.retentionMul())) {
            memory.decay(memoryMode);
            setPhase(RaptorHuntPhase.IDLE);
            moveTarget = null;
        }
    }

    private boolean hearsPlayer(DinosaurEntity raptor, Player player, AiDifficulty difficulty) {
        double hear = DetectionUtil.hearingRange(difficulty);
        // Within hearing range, the raptor hears a sprinting player or one moving faster than 0.18
        // blocks per tick horizontally; vertical motion is ignored.
        if (raptor.distanceTo(player) > hear) {
            return false;
        }
        if (player.isSprinting()) {
            return true;
        }
        Vec3 delta = player.getDeltaMovement();
        double speed = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        return speed > 0.18;
    }

    private void setPhase(RaptorHuntPhase phase) {
        // Flanking only where the difficulty allows it (HARD up); otherwise attack.
        if (phase == RaptorHuntPhase.FLANK && !AiDifficulty.fromConfig(ModCommonConfig.DAGER_DIFFICULTY.get()).allowFlank()) phase = RaptorHuntPhase.ATTACK;
        // Counters reset only on an actual change, so asking again for the current phase keeps its
        // timers running.
        if (this.phase != phase) {
            this.phase = phase;
            phaseTicks = 0;
            if (phase == RaptorHuntPhase.STALK) {
                stalkTicks = 0;
            }
            if (phase == RaptorHuntPhase.RETREAT) {
                retreatTicks = 0;
            }
        }
    }

    // ─── External events ───────────────────────────────────────────────────

    public void onHurtByPlayer(Player player, ServerLevel level) {
        // Being hurt forces an immediate attack with the cooldown cleared, and records the
        // attacker's position.
        memory.rememberSighting(player.getUUID(), player.position(), level.getGameTime());
        setPhase(RaptorHuntPhase.ATTACK);
        attackCooldown = 0;
    }

    public void onPackmateDied(ServerLevel level) {
        memory.rememberPackmateDeath();
        // Scouts and raptors with caution of at least 1.2 retreat; all others attack.
        if (personality == RaptorPersonality.SCOUT || personality.caution() >= 1.2) {
            setPhase(RaptorHuntPhase.RETREAT);
        } else {
            setPhase(RaptorHuntPhase.ATTACK);
        }
    }

    public void onHeardThreat(Vec3 at, long gameTime, boolean gunshot) {
        // With no remembered player, the raptor's own id is stored as the subject, so only the
        // noise position is useful.
        memory.rememberSighting(memory.lastPlayerId() != null ? memory.lastPlayerId() : raptorId, at, gameTime);
        // A gunshot makes the raptor flank (APEX attacks instead); other noises only move an idle
        // raptor to DETECT.
        if (gunshot) {
            memory.rememberGunshot();
            if (personality != RaptorPersonality.APEX) {
                setPhase(RaptorHuntPhase.FLANK);
            } else {
                setPhase(RaptorHuntPhase.ATTACK);
            }
        } else if (phase == RaptorHuntPhase.IDLE) {
            setPhase(RaptorHuntPhase.DETECT);
        }
    }

    public void onDoorUsed(BlockPos doorPos, Player player, long gameTime) {
        // The door is stored as a hide spot and counted as an escape, which makes tickSearchOrIdle
        // search at the door.
        memory.rememberDoorEscape();
        memory.rememberHideSpot(doorPos, MemoryMode.fromConfig(ModCommonConfig.DAGER_MEMORY_MODE.get()));
        memory.rememberSighting(player.getUUID(), player.position(), gameTime);
        setPhase(RaptorHuntPhase.SEARCH);
    }

    public double moveSpeedMul() {
        AiDifficulty difficulty = AiDifficulty.fromConfig(ModCommonConfig.DAGER_DIFFICULTY.get());
        // For example, speedMul 1.0 gives 1.05 × 1.35 × 1.1 ≈ 1.56 when attacking on NIGHTMARE,
        // and 0.735 while idle or detecting.
        double base = 1.05 * personality.speedMul();
        return switch (phase) {
            case STALK -> base * 0.85;
            case FLANK -> base * 1.15;
            case ATTACK -> base * 1.35 * (difficulty == AiDifficulty.NIGHTMARE ? 1.1 : 1.0);
            case RETREAT -> base * 1.25;
            case SEARCH -> base * 1.0;
            default -> base * 0.7;
        };
    }
}
