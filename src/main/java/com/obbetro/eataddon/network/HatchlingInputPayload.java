/*
 * Carries a client's movement, jump, sprint and attack key states to the server as seven booleans.
 * The server handler stores them against the sending player's UUID through HatchlingPossession.
 */
package com.obbetro.eataddon.network;

import com.obbetro.eataddon.swallow.HatchlingPossession;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HatchlingInputPayload(
    boolean forward, boolean backward,
    boolean left, boolean right,
    boolean jump, boolean sprint,
    boolean attack
) implements CustomPacketPayload {

    public static final Type<HatchlingInputPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("jrcarnivoreeat", "hatchling_input")
    );

    /**
     * Writer and reader both use the order forward, backward, left, right, jump, sprint, attack.
     * Fields are read back purely by position, so reordering one side without the other swaps the
     * keys.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HatchlingInputPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> {
                buf.writeBoolean(p.forward());
                buf.writeBoolean(p.backward());
                buf.writeBoolean(p.left());
                buf.writeBoolean(p.right());
                buf.writeBoolean(p.jump());
                buf.writeBoolean(p.sprint());
                buf.writeBoolean(p.attack());
            },
            buf -> new HatchlingInputPayload(
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean()
            )
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleServer(HatchlingInputPayload p, IPayloadContext ctx) {
        // enqueueWork moves the update onto the main server thread. A context whose player is not
        // a ServerPlayer is ignored, and its input is dropped.
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) {
                HatchlingPossession.setInput(sp.getUUID(), p);
            }
        });
    }
}
