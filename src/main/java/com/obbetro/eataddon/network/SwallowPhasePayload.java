/*
 * Pushes the current swallow screen phase to the client as a numeric id, two progress floats and
 * the dinosaur's entity id. The client handler turns the id back into a SwallowPhase and stores
 * everything in SwallowClientState.
 */
package com.obbetro.eataddon.network;

import com.obbetro.eataddon.client.SwallowClientState;
import com.obbetro.eataddon.swallow.SwallowPhase;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** S2C: dino swallow screen phase. */
public record SwallowPhasePayload(
    int phaseId, float progress, float birthProgress, int dinoEntityId
) implements CustomPacketPayload {

    public static final Type<SwallowPhasePayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("jrcarnivoreeat", "swallow_phase")
    );

    /**
     * Field order on the wire is phase id, progress, birthProgress, then entity id. The ids use
     * variable-length ints, so small values take fewer bytes, and each float takes four bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SwallowPhasePayload> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SwallowPhasePayload::phaseId,
            ByteBufCodecs.FLOAT, SwallowPhasePayload::progress,
            ByteBufCodecs.FLOAT, SwallowPhasePayload::birthProgress,
            ByteBufCodecs.VAR_INT, SwallowPhasePayload::dinoEntityId,
            SwallowPhasePayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleClient(SwallowPhasePayload p, IPayloadContext ctx) {
        // Applied on the client main thread through enqueueWork.
        ctx.enqueueWork(() -> SwallowClientState.set(
            SwallowPhase.byId(p.phaseId()),
            p.progress(),
            p.birthProgress(),
            p.dinoEntityId()
        ));
    }
}
