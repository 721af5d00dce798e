/*
 * Sorts dinosaur entities by runtime type with two stateless static checks: whether one counts as
 * a raptor, and whether it is the apex species. Every type that passes the apex check also passes
 * the raptor check.
 */
package com.obbetro.eataddon.dager;

import net.vit.jurassicreborn.common.entities.DinosaurEntities.AchillobatorEntity;
import net.vit.jurassicreborn.common.entities.DinosaurEntities.IndoraptorEntity;
import net.vit.jurassicreborn.common.entities.DinosaurEntities.SpinoraptorEntity;
import net.vit.jurassicreborn.common.entities.DinosaurEntities.TroodonEntity;
import net.vit.jurassicreborn.common.entities.DinosaurEntities.VelociraptorBlueEntity;
import net.vit.jurassicreborn.common.entities.DinosaurEntities.VelociraptorCharlieEntity;
import net.vit.jurassicreborn.common.entities.DinosaurEntities.VelociraptorDeltaEntity;
import net.vit.jurassicreborn.common.entities.DinosaurEntities.VelociraptorEchoEntity;
import net.vit.jurassicreborn.common.entities.DinosaurEntities.VelociraptorEntity;
import net.vit.jurassicreborn.common.entities.DinosaurEntity;

public final class RaptorKind {
    /**
     * Only static checks are offered, so the class is never instantiated.
     */
    private RaptorKind() {}

    public static boolean isRaptor(DinosaurEntity dino) {
        // A null entity is reported as not a raptor rather than throwing.
        if (dino == null) {
            return false;
        }
        // Each test is instanceof, so subclasses of these nine listed types also count.
        return dino instanceof VelociraptorEntity
                || dino instanceof VelociraptorBlueEntity
                || dino instanceof VelociraptorCharlieEntity
                || dino instanceof VelociraptorDeltaEntity
                || dino instanceof VelociraptorEchoEntity
                || dino instanceof AchillobatorEntity
                || dino instanceof TroodonEntity
                || dino instanceof SpinoraptorEntity
                || dino instanceof IndoraptorEntity;
    }

    public static boolean isApexSpecies(DinosaurEntity dino) {
        // A null argument yields false, because instanceof is false for null.
        return dino instanceof IndoraptorEntity;
    }
}
