/*
 * Runs after every client tick. When a local player exists and HatchlingClientState.active() is
 * true, it reads whether seven key bindings are held and sends them to the server as one
 * HatchlingInputPayload, in the order forward, back, left, right, jump, sprint, attack. The full
 * set is sent on each such tick, not only when a key changes, so a key that stays held is repeated
 * every tick.
 */
package com.obbetro.eataddon.client;

import com.obbetro.eataddon.network.HatchlingInputPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Sends the movement, jump, sprint and attack keys to the server while the player possesses a hatchling body. */
@EventBusSubscriber(modid = "jrcarnivoreeat", value = Dist.CLIENT)
public final class HatchlingInputSender {

    private HatchlingInputSender() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !HatchlingClientState.active()) return;

        Options o = mc.options;
        PacketDistributor.sendToServer(new HatchlingInputPayload(
                o.keyUp.isDown(), o.keyDown.isDown(),
                o.keyLeft.isDown(), o.keyRight.isDown(),
                o.keyJump.isDown(), o.keySprint.isDown(),
                o.keyAttack.isDown()));
    }
}
