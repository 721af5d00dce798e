/*
 * Tells the client whether possession is active and which entity id is the body, and hands both to
 * HatchlingClientState on the client thread.
 */
package com.obbetro.eataddon.network;

import com.obbetro.eataddon.client.HatchlingClientState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** S2C: sync possession state to the client. */
public record HatchlingSyncPayload(boolean active, int bodyEntityId) implements CustomPacketPayload {

    public static final Type<HatchlingSyncPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("jrcarnivoreeat", "hatchling_sync")
    );

    /**
     * Encodes the flag as one boolean, then the id as a variable-length int. The composite reads
     * them back in that order into the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HatchlingSyncPayload> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.BOOL, HatchlingSyncPayload::active,
            ByteBufCodecs.VAR_INT, HatchlingSyncPayload::bodyEntityId,
            HatchlingSyncPayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleClient(HatchlingSyncPayload p, IPayloadContext ctx) {
        // Runs on the client's main thread through enqueueWork, so the state changes outside the
        // network thread.
        ctx.enqueueWork(() ->
            HatchlingClientState.set(p.active(), p.bodyEntityId())
        );
    }
}
