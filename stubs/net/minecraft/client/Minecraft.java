// Stand-in for Minecraft 1.21.1 net.minecraft.client.Minecraft: the integrated client of the stand-in server.
// No renderer: the local player is the server's player, the options hold the keys and camera.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public Player player;
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window();

    /** Becomes the client instance (one per integrated server). */
    public Minecraft() {
        instance = this;
    }

    /** The client, or null on a dedicated server. */
    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    /** Renders the HUD layer: RenderGuiEvent.Post with a fresh GuiGraphics; returns what was drawn. */
    public GuiGraphics renderGui() {
        GuiGraphics graphics = new GuiGraphics();
        // Only Post fires here; real rendering also fires RenderGuiEvent.Pre first.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics;
    }
}
