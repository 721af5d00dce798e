/*
 * HUD overlay drawn after the GUI while a swallow is active and the GUI is not hidden, using
 * SwallowClientState. THROAT shows only a centered text line. Otherwise a 120x8 bar sits 70 pixels
 * above the bottom of the screen, showing birth progress when it is above 0.001 or digestion
 * progress in STOMACH, with a percentage label above it. A hint line sits 40 pixels above the
 * bottom; any other active phase shows only that hint line.
 */
package com.obbetro.eataddon.client;

import com.obbetro.eataddon.swallow.SwallowPhase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "jrcarnivoreeat", value = Dist.CLIENT)
public final class SwallowOverlay {
    private SwallowOverlay() {}

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!SwallowClientState.active()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();

        if (SwallowClientState.phase() == SwallowPhase.THROAT) {
            Component text = Component.literal("\u00a7cSwallowing...");
            // Text is centered by subtracting its pixel width from the scaled screen width and
            // halving the result.
            graphics.drawString(mc.font, text, (w - mc.font.width(text)) / 2, h - 40, 0xFFFFFF, true);
            return;
        }

        float birth = SwallowClientState.birthProgress();
        float digest = SwallowClientState.progress();
        int barW = 120;
        int barH = 8;
        int x = (w - barW) / 2;

        // Birth takes priority over the phase, so any birth progress above the threshold draws
        // this bar even during STOMACH.
        if (birth > 0.001F) {
            int y = h - 70;
            // The first fill is a one-pixel border around the track, and the third covers the
            // progress share; for example, birth 0.5 gives round(120*0.5) = 60 of 120 pixels.
            graphics.fill(x - 1, y - 1, x + barW + 1, y + barH + 1, 0xFF200000);
            graphics.fill(x, y, x + barW, y + barH, 0xFF401010);
            int fill = Math.round(barW * birth);
            graphics.fill(x, y, x + fill, y + barH, 0xFFE01030);
            Component label = Component.literal("\u00a7cBeing born... \u00a7f" + Math.round(birth * 100) + "%");
            graphics.drawString(mc.font, label, (w - mc.font.width(label)) / 2, y - 12, 0xFFFFFF, true);
        } else if (SwallowClientState.phase() == SwallowPhase.STOMACH) {
            int y = h - 70;
            graphics.fill(x - 1, y - 1, x + barW + 1, y + barH + 1, 0xFF002000);
            graphics.fill(x, y, x + barW, y + barH, 0xFF104010);
            int fill = Math.round(barW * Math.max(0, digest));
            graphics.fill(x, y, x + fill, y + barH, 0xFF40E050);
            // Remaining minutes scale the undigested share by 20, so digest 0.25 gives
            // round(0.75*20) = 15m left; the max keeps the result from going negative.
            int minsLeft = Math.max(0, Math.round((1.0F - digest) * 20.0F));
            Component label = Component.literal("\u00a72Digesting... \u00a7f" + Math.round(digest * 100)
                    + "% \u00a77(~" + minsLeft + "m left)");
            graphics.drawString(mc.font, label, (w - mc.font.width(label)) / 2, y - 12, 0xFFFFFF, true);

            Component hint = Component.literal("\u00a74Inside \u00a77| Eyes / Gut / Anus / \u00a7dUterus");
            graphics.drawString(mc.font, hint, (w - mc.font.width(hint)) / 2, h - 40, 0xFFFFFF, true);
        } else {
            Component text = Component.literal("\u00a74Inside \u00a77| Eyes / Gut / Anus / \u00a7dUterus");
            graphics.drawString(mc.font, text, (w - mc.font.width(text)) / 2, h - 40, 0xFFFFFF, true);
        }
    }
}
