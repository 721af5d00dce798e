// The example: plays the host's part (an integrated server with one local player at 0 64 0, the mod loaded
// through the stand-in loader) and reads one word per host call from standard input. See README.md.

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class Launcher {
    /**
     * Builds the scene first (output listener, mod, server, local player) and then reads standard
     * input until it ends or a quit word arrives. Each case below handles one word, and any
     * RuntimeException a case throws is printed after "! " so one bad line does not end the run.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.log.com.obbetro", "info"); // the mod's log shows under mvn -q too
        // ServerPlayer hands its chat and action bar messages to its connection, and this static
        // listener prints what the connection receives to standard output.
        ServerGamePacketListenerImpl.listener = System.out::println;
        // Loads the mod for the client side before the server starts and the player joins; that is
        // the side the HatchlingInputSender subscriber is bound to.
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = MinecraftServer.start();
        ServerLevel level = server.overworld();
        // The local player: every word below that acts on player means this one, even after join
        // words add others.
        ServerPlayer player = server.join("Player", 0, 64, 0);
        Minecraft mc = Minecraft.getInstance();
        // Names for the key word; an unknown name gets null from get, so setDown throws
        // NullPointerException and the catch prints it.
        Map<String, KeyMapping> keys = Map.of("forward", mc.options.keyUp, "back", mc.options.keyDown,
                "left", mc.options.keyLeft, "right", mc.options.keyRight, "jump", mc.options.keyJump,
                "sprint", mc.options.keySprint, "attack", mc.options.keyAttack);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Trimming first makes w[0] the word; a blank line splits to one empty word, which the
            // empty case skips. A missing word throws ArrayIndexOutOfBoundsException and a bad
            // number NumberFormatException, both caught below; "spawn" alone fails at w[1].
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "" -> { }
                    case "quit" -> { return; }
                    // One tick by default; "tick 20" runs twenty.
                    case "tick" -> server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                    case "spawn" -> {
                        Entity e = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(w[1])).create(level);
                        // Yaw and pitch start at 0, and the position is set before addFreshEntity,
                        // so join handlers already see it.
                        e.moveTo(d(w[2]), d(w[3]), d(w[4]), 0, 0);
                        level.addFreshEntity(e);
                        System.out.println("spawned #" + e.getId());
                    }
                    case "list" -> {
                        for (Entity e : level.getAllEntities()) {
                            System.out.printf("#%d %s %.1f %.1f %.1f%s%n", e.getId(), BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()),
                                    e.getX(), e.getY(), e.getZ(), e instanceof LivingEntity l ? " health " + l.getHealth() : "");
                        }
                    }
                    case "join" -> System.out.println(w[1] + " joined as #" + server.join(w[1], d(w[2]), d(w[3]), d(w[4])).getId());
                    case "sneak" -> player.setShiftKeyDown(w[1].equals("on"));
                    // tp keeps the player's facing; look keeps its position and sets yaw then
                    // pitch, as in "look 90 0".
                    case "tp" -> player.connection.teleport(d(w[1]), d(w[2]), d(w[3]), player.getYRot(), player.getXRot());
                    case "look" -> player.connection.teleport(player.getX(), player.getY(), player.getZ(), (float) d(w[1]), (float) d(w[2]));
                    // Flag 3 is Minecraft's neighbour update plus client update; the block id is
                    // w[4] because pos reads w[1] to w[3].
                    case "setblock" -> level.setBlock(pos(w), BuiltInRegistries.BLOCK.get(ResourceLocation.parse(w[4])).defaultBlockState(), 3);
                    // A right-click on the top face at the block's centre, with whatever the main
                    // hand holds.
                    case "use" -> player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                            new BlockHitResult(Vec3.atCenterOf(pos(w)), Direction.UP, pos(w), false));
                    case "break" -> player.gameMode.destroyBlock(pos(w));
                    case "hold" -> player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[1]))));
                    // hit and interact take the numeric id printed by spawn, list or join.
                    case "hit" -> player.attack(level.getEntity(Integer.parseInt(w[1])));
                    case "interact" -> player.interactOn(level.getEntity(Integer.parseInt(w[1])), InteractionHand.MAIN_HAND);
                    case "key" -> keys.get(w[1]).setDown(w[2].equals("on"));
                    case "camera" -> mc.options.setCameraType(w[1].equals("third") ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);
                    case "hud" -> mc.renderGui().drawn().forEach(s -> System.out.println("[hud] " + s));
                    default -> {
                        // A word starting with / passes the whole trimmed line, slash included, to
                        // performPrefixedCommand as the local player, as in "/time set 0"; any
                        // other word is rejected.
                        if (!w[0].startsWith("/")) throw new IllegalArgumentException("unknown word " + w[0]);
                        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    /**
     * Each coordinate is rounded down to its block, so containing(1.7, 64, -0.5) gives 1 64 -1 and
     * fractions are accepted.
     */
    private static BlockPos pos(String[] w) {
        return BlockPos.containing(d(w[1]), d(w[2]), d(w[3]));
    }
}
