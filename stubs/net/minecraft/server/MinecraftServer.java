// Stand-in for Minecraft 1.21.1 net.minecraft.server.MinecraftServer: one flat overworld, a player list,
// commands and the tick loop. With a client (Dist.CLIENT) it is the integrated server of that client.
package net.minecraft.server;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final Commands commands = new Commands();

    private MinecraftServer() {
        this.overworld = new ServerLevel(this, Level.OVERWORLD);
        this.playerList = new PlayerList(this);
    }

    /** A new server with a fresh level (and a fresh client when the loader ran for Dist.CLIENT). */
    public static MinecraftServer start() {
        if (FMLEnvironment.dist == Dist.CLIENT) new Minecraft();
        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands.getDispatcher()));
        return server;
    }

    public ServerLevel overworld() { return overworld; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    /**
     * Any key but the overworld's gives null, because this stub holds only one level.
     */
    public ServerLevel getLevel(ResourceKey<Level> key) { return overworld.dimension().equals(key) ? overworld : null; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }

    /** Logs a new player in at the position. */
    public ServerPlayer join(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(UUID.randomUUID(), name));
        player.moveTo(x, y, z, 0.0F, 0.0F);
        playerList.placeNewPlayer(player);
        return player;
    }

    /** One tick: the level and its entities, ServerTickEvent.Post, then the client's tick. */
    public void tick() {
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        if (Minecraft.getInstance() != null) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) tick();
    }
}
