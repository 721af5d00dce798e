// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.monster.MagmaCube: only what this project calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class MagmaCube extends Mob {
    private int size = 1;

    public MagmaCube(EntityType<? extends MagmaCube> type, Level level) {
        super(type, level);
    }

    public void setSize(int newSize, boolean resetHealth) {
        // Unlike Minecraft, no cap at 127 and no health rescale.
        size = Math.max(1, newSize);
        if (resetHealth) setHealth(getMaxHealth());
    }

    public int getSize() { return size; }
    @Override public float getScale() { return super.getScale() * size; }
}
