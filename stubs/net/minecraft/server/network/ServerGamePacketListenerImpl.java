// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerGamePacketListenerImpl: only what this project calls.
// Keeps what reaches the player's client: its messages, and teleports.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;

public class ServerGamePacketListenerImpl {
    /** Where client messages go besides the list (the example prints them). */
    public static Consumer<String> listener = line -> { };

    public final ServerPlayer player;
    private final List<String> received = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void teleport(double x, double y, double z, float yaw, float pitch) {
        teleport(x, y, z, yaw, pitch, Set.of());
    }

    /** The values are absolute; the relative set only shapes the packet to the client, which there is none of here. */
    public void teleport(double x, double y, double z, float yaw, float pitch, Set<RelativeMovement> relative) {
        player.moveTo(x, y, z, yaw, pitch);
    }

    /** Messages as "[chat] text" / "[actionbar] text", oldest first. */
    public List<String> received() { return received; }

    public void receive(String channel, Component message) {
        String line = "[" + channel + "] " + message.getString();
        received.add(line);
        listener.accept(line);
    }
}
