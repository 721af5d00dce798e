// Stand-in for Jurassic Reborn net.vit.jurassicreborn.common.entities.DinosaurEntities.IndoraptorEntity: a dinosaur of its species.
package net.vit.jurassicreborn.common.entities.DinosaurEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.JRRegistry;

public class IndoraptorEntity extends DinosaurEntity {
    public IndoraptorEntity(EntityType<? extends IndoraptorEntity> type, Level level) {
        super(type, level, JRRegistry.species(type));
    }
}
