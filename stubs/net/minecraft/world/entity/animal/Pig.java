// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.animal.Pig: a plain animal to be prey.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
        getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH).setBaseValue(10.0);
        setHealth(getMaxHealth());
    }
}
