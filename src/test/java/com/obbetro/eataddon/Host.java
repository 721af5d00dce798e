/*
 * Base for the game tests. Each constructor call loads the mod on the client side, starts a server
 * and keeps its overworld as the level. The helpers join players at height 64, spawn entities, run
 * commands as a player, and read back the messages a player's connection has received.
 */
package com.obbetro.eataddon;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** Test base: the mod loaded once per JVM (integrated client), a fresh server and level per test. */
public abstract class Host {
    protected final MinecraftServer server;
    protected final ServerLevel level;

    protected Host() {
        ModLoader.load(Dist.CLIENT);
        server = MinecraftServer.start();
        level = server.overworld();
    }

    protected ServerPlayer join(double x, double z) {
        return server.join("Tester", x, 64, z);
    }

    /**
     * Places the new entity at height 64 with zero yaw and pitch, then adds it to the level and
     * returns it for further setup.
     */
    protected <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.create(level);
        entity.moveTo(x, 64, z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    protected void run(ServerPlayer player, String command) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    protected static List<String> messages(ServerPlayer player) {
        return player.connection.received();
    }

    /**
     * Any received message that contains the text counts, so callers may pass just part of a line.
     */
    protected static boolean saw(ServerPlayer player, String text) {
        return messages(player).stream().anyMatch(m -> m.contains(text));
    }

    protected static Minecraft client() {
        return Minecraft.getInstance();
    }
}
