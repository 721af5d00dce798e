// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.DoorBlock: only what this project calls.
package net.minecraft.world.level.block;

public class DoorBlock extends Block {
    public DoorBlock(Properties properties) {
        super(properties);
    }
}
