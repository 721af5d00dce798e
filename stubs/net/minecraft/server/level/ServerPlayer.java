// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ServerPlayer: only what this project calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public boolean setGameMode(GameType type) {
        // Only the field changes: Minecraft also updates the player's abilities, tells the client
        // and posts NeoForge's game mode change event.
        boolean changed = gameType != type;
        gameType = type;
        return changed;
    }

    @Override public boolean isCreative() { return gameType == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameType == GameType.SPECTATOR; }

    /** To this player's client: the action bar when asked, else chat. */
    public void displayClientMessage(Component message, boolean actionBar) {
        connection.receive(actionBar ? "actionbar" : "chat", message);
    }

    public void sendSystemMessage(Component message) {
        connection.receive("chat", message);
    }

    /** A sound only this player hears; there is no sound engine here. */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this);
    }

    @Override
    protected void onDeathMessage(Component message) {
        server.getPlayerList().broadcastSystemMessage(message, false);
    }
}
