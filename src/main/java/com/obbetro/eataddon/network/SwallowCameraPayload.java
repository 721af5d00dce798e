/*
 * Sends the client's camera choice, third person or not, to the server, which records it per
 * player UUID in SwallowSequence.
 */
package com.obbetro.eataddon.network;

import com.obbetro.eataddon.swallow.SwallowSequence;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SwallowCameraPayload(boolean thirdPerson) implements CustomPacketPayload {

    public static final Type<SwallowCameraPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("jrcarnivoreeat", "swallow_camera")
    );

    /**
     * A single boolean goes on the wire and is decoded straight into the record.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SwallowCameraPayload> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.BOOL, SwallowCameraPayload::thirdPerson,
            SwallowCameraPayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleServer(SwallowCameraPayload p, IPayloadContext ctx) {
        // The work is deferred to the main server thread. Input arriving with a context whose
        // player is not a ServerPlayer is dropped, so only server players get a setting stored.
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) {
                SwallowSequence.setThirdPerson(sp.getUUID(), p.thirdPerson());
            }
        });
    }
}
