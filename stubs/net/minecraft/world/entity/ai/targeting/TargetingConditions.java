// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.targeting.TargetingConditions: only what this project calls.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    @Nullable private Predicate<LivingEntity> selector;

    private TargetingConditions() {}

    public static TargetingConditions forCombat() { return new TargetingConditions(); }

    public TargetingConditions range(double r) { range = r; return this; }
    public TargetingConditions ignoreLineOfSight() { checkLineOfSight = false; return this; }
    public TargetingConditions selector(@Nullable Predicate<LivingEntity> s) { selector = s; return this; }

    /** Alive, attackable (no creative or spectator player), within range, accepted by the selector, and seen. */
    public boolean test(@Nullable LivingEntity source, LivingEntity target) {
        if (source == target || !target.isAlive()) return false;
        if (target instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        if (selector != null && !selector.test(target)) return false;
        if (source != null) {
            // Range here is a plain distance. Minecraft scales it by the target's visibility, such
            // as invisibility or sneaking, and never lets it fall below 2 blocks.
            if (range > 0 && source.distanceToSqr(target) > range * range) return false;
            if (checkLineOfSight && !source.hasLineOfSight(target)) return false;
        }
        return true;
    }
}
