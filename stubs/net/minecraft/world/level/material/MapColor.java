// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.material.MapColor: only what this project calls.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0x000000);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WATER = new MapColor(0x4040FF);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor PLANT = new MapColor(0x007C00);
    public static final MapColor WOOL = new MapColor(0xC7C7C7);
    public static final MapColor COLOR_RED = new MapColor(0x993333);
    public static final MapColor COLOR_ORANGE = new MapColor(0xD87F33);
    public static final MapColor COLOR_PURPLE = new MapColor(0x7F3FB2);
    public static final MapColor COLOR_BLACK = new MapColor(0x191919);
    public static final MapColor COLOR_PINK = new MapColor(0xF27FA5);
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor(0x7FCC19);

    /**
     * Only the color is kept here, while the game's MapColor also has an id.
     */
    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
