// Stand-in for Minecraft 1.21.1 net.minecraft.client.KeyMapping: only what this project calls.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private boolean isDown;

    public KeyMapping(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public boolean isDown() { return isDown; }
    public void setDown(boolean down) { isDown = down; }
}
