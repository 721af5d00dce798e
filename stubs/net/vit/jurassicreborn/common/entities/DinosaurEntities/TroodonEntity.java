// Stand-in for Jurassic Reborn net.vit.jurassicreborn.common.entities.DinosaurEntities.TroodonEntity: a dinosaur of its species.
package net.vit.jurassicreborn.common.entities.DinosaurEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.JRRegistry;

public class TroodonEntity extends DinosaurEntity {
    public TroodonEntity(EntityType<? extends TroodonEntity> type, Level level) {
        super(type, level, JRRegistry.species(type));
    }
}
