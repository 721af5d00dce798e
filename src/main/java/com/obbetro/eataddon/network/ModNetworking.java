/*
 * Registers the mod's four custom payloads on the MOD event bus. Swallow phase and hatchling sync
 * go from server to client, while swallow camera and hatchling input go from client to server, and
 * each is routed to its payload's static handler.
 */
package com.obbetro.eataddon.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "jrcarnivoreeat", bus = EventBusSubscriber.Bus.MOD)
public final class ModNetworking {
    private ModNetworking() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // All four use one registrar under the jrcarnivoreeat namespace with version "1".
        // playToClient handlers run on the client and playToServer handlers run on the server.
        PayloadRegistrar r = event.registrar("jrcarnivoreeat").versioned("1");

        r.playToClient(
            SwallowPhasePayload.TYPE,
            SwallowPhasePayload.STREAM_CODEC,
            (packet, ctx) -> SwallowPhasePayload.handleClient(packet, ctx)
        );

        r.playToServer(
            SwallowCameraPayload.TYPE,
            SwallowCameraPayload.STREAM_CODEC,
            (packet, ctx) -> SwallowCameraPayload.handleServer(packet, ctx)
        );

        r.playToClient(
            HatchlingSyncPayload.TYPE,
            HatchlingSyncPayload.STREAM_CODEC,
            (packet, ctx) -> HatchlingSyncPayload.handleClient(packet, ctx)
        );

        r.playToServer(
            HatchlingInputPayload.TYPE,
            HatchlingInputPayload.STREAM_CODEC,
            (packet, ctx) -> HatchlingInputPayload.handleServer(packet, ctx)
        );
    }
}
