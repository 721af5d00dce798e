/*
 * Client tick handler that forces a third-person camera while the swallow phase is THROAT, unless
 * a hatchling body is active, and restores the saved camera once that ends. During STOMACH it
 * sends the server a SwallowCameraPayload whenever the first/third-person state changes. It reads
 * SwallowClientState and HatchlingClientState and keeps its own static state between ticks.
 */
package com.obbetro.eataddon.client;

import com.obbetro.eataddon.network.SwallowCameraPayload;
import com.obbetro.eataddon.swallow.SwallowPhase;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "jrcarnivoreeat", value = Dist.CLIENT)
public final class SwallowCameraTracker {
    /**
     * Boxed so that null means nothing has been reported yet; a null value forces the next STOMACH
     * tick to send, for example after leaving and re-entering the stomach.
     */
    private static Boolean lastReportedThird;
    private static CameraType savedCamera;
    private static boolean forcedThroatF5;

    private SwallowCameraTracker() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // While in the throat (and not controlling a hatchling body), force third person; restore the saved camera afterwards.
        if (SwallowClientState.phase() == SwallowPhase.THROAT && !HatchlingClientState.active()) {
            // The camera is saved only on the first THROAT tick, so later ticks do not overwrite
            // the player's own choice with the forced view.
            if (!forcedThroatF5) {
                savedCamera = mc.options.getCameraType();
                forcedThroatF5 = true;
            }
            if (mc.options.getCameraType() == CameraType.FIRST_PERSON) {
                mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            }
        } else if (forcedThroatF5) {
            mc.options.setCameraType(savedCamera != null ? savedCamera : CameraType.FIRST_PERSON);
            savedCamera = null;
            forcedThroatF5 = false;
            lastReportedThird = null;
        }

        if (!SwallowClientState.active() || SwallowClientState.phase() != SwallowPhase.STOMACH) {
            if (SwallowClientState.phase() != SwallowPhase.STOMACH) {
                lastReportedThird = null;
            }
            return;
        }

        boolean third = mc.options.getCameraType() != CameraType.FIRST_PERSON;
        // A packet goes out only when the view changes, not on every tick.
        if (lastReportedThird == null || lastReportedThird != third) {
            lastReportedThird = third;
            PacketDistributor.sendToServer(new SwallowCameraPayload(third));
        }
    }
}
