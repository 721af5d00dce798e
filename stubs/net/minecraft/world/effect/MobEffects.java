// Stand-in for Minecraft 1.21.1 net.minecraft.world.effect.MobEffects: only what this project calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = effect("slowness");
    public static final Holder<MobEffect> CONFUSION = effect("nausea");
    public static final Holder<MobEffect> INVISIBILITY = effect("invisibility");
    public static final Holder<MobEffect> BLINDNESS = effect("blindness");
    public static final Holder<MobEffect> NIGHT_VISION = effect("night_vision");
    public static final Holder<MobEffect> DARKNESS = effect("darkness");

    private MobEffects() {}

    /**
     * These are unregistered direct holders here; the game's are references in the mob effect
     * registry.
     */
    private static Holder<MobEffect> effect(String name) {
        return Holder.direct(new MobEffect(name));
    }
}
