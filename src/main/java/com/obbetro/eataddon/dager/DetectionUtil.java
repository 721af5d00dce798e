/*
 * Decides whether a raptor notices a player. sightRange and hearingRange scale base distances by
 * difficulty. visibilityScore multiplies distance, light, cover and movement factors into a value
 * from 0 to 1. canSeePlayer combines range, line of sight and a personality threshold against that
 * score. hasCover marks concealing blocks for both the player and a raptor's ambush spot, and
 * flankPoint places a position around prey from its facing and the raptor's role.
 */
package com.obbetro.eataddon.dager;

import com.obbetro.eataddon.ModCommonConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

/** Vision, hearing, cover, and visibility scoring for player detection. */
public final class DetectionUtil {
    private DetectionUtil() {
    }

    public static double sightRange(DinosaurEntity raptor, RaptorPersonality personality, AiDifficulty difficulty) {
        // Example: with detectionMul 1.0 and aggression 0.6, base = 22 * (0.85 + 0.15) = 22. An
        // apex raptor gets 29.7, which the config maximum may then cap.
        double base = 22.0 * difficulty.detectionMul() * (0.85 + personality.aggression() * 0.25);

        if (RaptorKind.isApexSpecies(raptor) || personality == RaptorPersonality.APEX) {
            base *= 1.35;
        }
        return Math.min(base, ModCommonConfig.DAGER_MAX_DETECT_RANGE.getAsDouble());
    }

    public static double hearingRange(AiDifficulty difficulty) {
        return 28.0 * difficulty.detectionMul();
    }

    /** 0 = not visible, 1 = clearly visible. */
    public static double visibilityScore(DinosaurEntity raptor, Player player) {
        Level level = raptor.level();
        double dist = raptor.distanceTo(player);
        double score = 1.0;
        // Falls off linearly to zero at 48 blocks but is floored at 0.15. Example: 24 blocks gives
        // 0.5, and 45 blocks gives 0.15.
        score *= Math.max(0.15, 1.0 - (dist / 48.0));

        int light = level.getMaxLocalRawBrightness(player.blockPosition());
        // Light 0 gives 0.45 and full light 15 gives 1.0.
        score *= 0.45 + (light / 15.0) * 0.55;

        if (hasCover(level, player.blockPosition()) || hasCover(level, player.blockPosition().above())) {
            score *= 0.55;
        }

        Vec3 delta = player.getDeltaMovement();
        double speed = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        // Sprinting or horizontal speed above 0.12 multiplies by 1.4, and speed below 0.02 lowers
        // the score. Speeds in between leave it unchanged. Crouching stacks on top of either case.
        if (player.isSprinting() || speed > 0.12) {
            score *= 1.4;
        } else if (speed < 0.02) {
            score *= 0.85;
        }
        if (player.isCrouching()) {
            score *= 0.65;
        }
        // The clamp is needed because the movement boost can exceed 1. Example: a bright, close,
        // sprinting player gives 1.4.
        return Math.max(0, Math.min(1, score));
    }

    public static boolean canSeePlayer(DinosaurEntity raptor, Player player, RaptorPersonality personality, AiDifficulty difficulty) {
        double dist = raptor.distanceTo(player);
        // Within 12 blocks the player is always seen, whatever the light, cover or line of sight.
        if (dist <= 12.0) {
            return true;
        }

        double range = sightRange(raptor, personality, difficulty);
        if (dist > range) return false;

        boolean los = raptor.hasLineOfSight(player);
        // Past this point dist is over 12. Without line of sight, and unless DAGER_IGNORE_LOS is
        // set, a player beyond 18 blocks is not seen. Between 12 and 18 blocks the visibility
        // score still decides.
        if (!los && !ModCommonConfig.DAGER_IGNORE_LOS.getAsBoolean()) {
            if (!difficulty.allowAmbush() || dist >= 8.0) {
                if (dist > 18.0) {
                    return false;
                }
            }
        }

        double threshold = switch (personality) {
            case SCOUT -> 0.12;
            case HUNTER -> 0.15;
            case ALPHA -> 0.12;
            case APEX -> 0.08;
        };
        // A higher detectionMul lowers the bar. Example: HUNTER 0.15 with a multiplier of 1.5
        // gives 0.1.
        threshold /= difficulty.detectionMul();

        return visibilityScore(raptor, player) >= threshold;
    }

    public static boolean hasCover(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Replaceable blocks count only when they are not air, so open air never gives cover.
        return state.is(BlockTags.LEAVES) || state.is(BlockTags.CROPS) || (state.is(BlockTags.REPLACEABLE) && !state.isAir()) || state.is(BlockTags.FLOWERS);
    }

    public static boolean isInAmbushCover(DinosaurEntity raptor) {
        return hasCover(raptor.level(), raptor.blockPosition()) || hasCover(raptor.level(), raptor.blockPosition().above());
    }

    /** Flank point behind/side of prey relative to the raptor's role. */
    public static Vec3 flankPoint(LivingEntity prey, DinosaurEntity raptor, RaptorRole role, double radius) {
        Vec3 origin = prey.position();
        float yaw = prey.getYRot();
        double rad = Math.toRadians(yaw);
        double side = switch (role) {
            case FLANK_LEFT -> -1.0;
            case FLANK_RIGHT -> 1.0;
            case REAR -> 0.0;
            default -> raptor.getRandom().nextBoolean() ? 1.0 : -1.0;
        };
        double forward = role == RaptorRole.REAR ? -radius : radius * 0.35;
        // (fx, fz) is the prey's facing from yaw, and (lx, lz) is perpendicular to it. Example:
        // yaw 0 gives forward (0, 1) and lateral (-1, 0). FLANK_RIGHT with radius 4 then gives
        // offset (-4, 0, 1.4). REAR sits radius blocks straight behind. Other roles pick a random
        // side on each call. Y never changes.
        double fx = -Math.sin(rad);
        double fz = Math.cos(rad);
        double lx = -fz;
        double lz = fx;
        return origin.add(fx * forward + lx * side * radius, 0, fz * forward + lz * side * radius);
    }
}
