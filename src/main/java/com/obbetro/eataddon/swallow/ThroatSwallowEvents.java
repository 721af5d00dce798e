package com.obbetro.eataddon.swallow;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Releases a throat-swallowed mob that no longer rides its swallower (the swallower died or
 * was removed, or the world was reloaded mid-swallow), the way SwallowPreyGoal.stop() does.
 */
public final class ThroatSwallowEvents {

    private ThroatSwallowEvents() {
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity prey) || prey.level().isClientSide()) return;
        // A swallowed mob that still rides is mid-swallow and belongs to the goal; only one that
        // has lost its ride gets released here.
        if (!ThroatSwallowMath.isSwallowPassenger(prey) || prey.isPassenger()) return;
        ThroatSwallowMath.release(prey);
    }
}
