/*
 * Registers the /jreat command tree with Brigadier when the server collects commands. It offers a
 * usage line, a nearby-entity scan, a forced eat by the closest predator dinosaur, and switching
 * between human and dinosaur form. Branches return 1 on success and 0 when they refuse. Every
 * action calls getPlayerOrException, so running it from a non-player source fails with a command
 * error. Form changes go through becomeDino, which handles "human" itself and hands real species
 * to BirthSequence for lookup and spawning.
 */
package com.obbetro.eataddon;

import com.obbetro.eataddon.swallow.BirthSequence;
import com.obbetro.eataddon.swallow.HatchlingState;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class JreatCommand {

    private JreatCommand() {
    }

    /**
     * This is a static handler, so it is subscribed by registering the class itself on the
     * NeoForge bus.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

        d.register(Commands.literal("jreat")
                .executes(ctx -> {
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "§a[JR Eat] §f/jreat scan | eatme | state human | state <dino> baby"), false);
                    return 1;
                })
                .then(Commands.literal("scan")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            // The scan covers a box grown by 16 blocks and returns one
                            // newline-joined report, which is split here so each line goes out as
                            // its own chat message.
                            String report = PredatorForceSystem.describeNearby(player, 16);
                            for (String line : report.split("\n")) {
                                player.sendSystemMessage(Component.literal(line));
                            }
                            return 1;
                        }))
                .then(Commands.literal("eatme")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            // Hatchlings are turned away here, so this command never reaches the
                            // eat consumer for them.
                            if (HatchlingState.isHatchling(player)) {
                                player.sendSystemMessage(Component.literal(
                                        "§cJe bent een hatchling — raptors eten je niet. §e/jreat state human"));
                                return 0;
                            }
                            // The search box is the player's bounding box grown by 8 blocks on
                            // each side, and only DinosaurEntity instances passing isPredator are
                            // kept. The canHuntPlayers and isValidPrey filters of the tick loop
                            // are not applied here.
                            var box = player.getBoundingBox().inflate(8);
                            var dinos = player.level().getEntitiesOfClass(
                                    net.vit.jurassicreborn.common.entities.DinosaurEntity.class,
                                    box,
                                    CarnivoreUtil::isPredator);
                            if (dinos.isEmpty()) {
                                player.sendSystemMessage(Component.literal("§cGeen predator-dino dichtbij."));
                                return 0;
                            }
                            // Collections.min over squared distance picks the nearest dinosaur
                            // without square roots. The list is known to be non-empty at this
                            // point, which min requires.
                            var dino = java.util.Collections.min(dinos, java.util.Comparator.comparingDouble(player::distanceToSqr));
                            // Calls the shared eat consumer directly, skipping the proximity
                            // counter that the tick loop builds up first.
                            CarnivoreEatEvents.FORCE_EAT.accept(new PredatorForceSystem.EatRequest(player, dino));
                            player.sendSystemMessage(Component.literal("§aForce eat gestart met " + dino.getName().getString()));
                            return 1;
                        }))
                .then(Commands.literal("state")
                        .then(Commands.literal("human")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    if (!HatchlingState.isHatchling(player)) {
                                        player.sendSystemMessage(Component.literal("§eJe bent al human."));
                                        return 0;
                                    }
                                    HatchlingState.toHuman(player);
                                    return 1;
                                }))
                        .then(Commands.argument("dino", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                        new String[]{"bluevelociraptor", "velociraptor", "charlie", "delta", "echo", "human"},
                                        builder))
                                .then(Commands.literal("baby")
                                        .executes(ctx -> becomeDino(
                                                ctx.getSource().getPlayerOrException(),
                                                StringArgumentType.getString(ctx, "dino"),
                                                true)))
                                .then(Commands.literal("adult")
                                        .executes(ctx -> becomeDino(
                                                ctx.getSource().getPlayerOrException(),
                                                StringArgumentType.getString(ctx, "dino"),
                                                false)))
                                .executes(ctx -> becomeDino(
                                        ctx.getSource().getPlayerOrException(),
                                        StringArgumentType.getString(ctx, "dino"),
                                        true)))));
    }

    /**
     * Returns the Brigadier result: 1 for a change or for the already-human notice, and 0 for an
     * unknown name or a failed spawn. The human check ignores case, and this path returns 1 even
     * when the player is already human, whereas the literal human branch returns 0 in that case.
     */
    private static int becomeDino(ServerPlayer player, String dinoName, boolean baby) {
        if ("human".equalsIgnoreCase(dinoName)) {
            if (HatchlingState.isHatchling(player)) {
                HatchlingState.toHuman(player);
            } else {
                player.sendSystemMessage(Component.literal("§eJe bent al human."));
            }
            return 1;
        }
        EntityType<?> type = BirthSequence.resolveDinoType(dinoName);
        if (type == null) {
            player.sendSystemMessage(Component.literal("§cOnbekende dino: §f" + dinoName + "§c. Probeer §ebluevelociraptor§c."));
            return 0;
        }
        boolean ok = BirthSequence.becomeFromCommand(player, type, baby);
        if (!ok) {
            player.sendSystemMessage(Component.literal("§cKon niet spawnen als " + dinoName));
            return 0;
        }
        // The species name comes from the entity type's description component, followed by a baby
        // or adult suffix.
        player.sendSystemMessage(Component.literal("§aJe bent nu een ")
                .append(type.getDescription())
                .append(Component.literal(baby ? " §ababy." : " §avolwassene.")));
        return 1;
    }
}
