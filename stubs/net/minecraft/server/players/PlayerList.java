// Stand-in for Minecraft 1.21.1 net.minecraft.server.players.PlayerList: only what this project calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Adds the player to its level (the first one is the local client's player), then PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag data = saved.remove(player.getUUID());
        if (data != null) player.getPersistentData().merge(data);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player == null) mc.player = player;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs the player out: off the list, the level and the client; its data is kept for its next login. */
    public void remove(ServerPlayer player) {
        players.remove(player);
        saved.put(player.getUUID(), player.getPersistentData());
        player.discard();
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player == player) mc.player = null;
    }

    public List<ServerPlayer> getPlayers() {
        players.removeIf(ServerPlayer::isRemoved);
        return List.copyOf(players);
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : getPlayers()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer p : getPlayers()) p.displayClientMessage(message, overlay);
    }
}
