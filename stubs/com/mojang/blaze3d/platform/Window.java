// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.platform.Window: a fixed GUI-scaled size, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Fixed values. The real Window derives both from the framebuffer size and the GUI scale.
     */
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
}
