// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.Font: a fixed width per character, no glyphs.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    /** Six pixels a visible character; formatting codes (§x) take no room. */
    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }

    public int width(Component text) { return width(text.getString()); }
}
