// Stand-in for Jurassic Reborn net.vit.jurassicreborn.common.entities.DinosaurEntities.VelociraptorDeltaEntity: a dinosaur of its species.
package net.vit.jurassicreborn.common.entities.DinosaurEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;
import net.vit.jurassicreborn.common.entities.JRRegistry;

public class VelociraptorDeltaEntity extends DinosaurEntity {
    public VelociraptorDeltaEntity(EntityType<? extends VelociraptorDeltaEntity> type, Level level) {
        super(type, level, JRRegistry.species(type));
    }
}
