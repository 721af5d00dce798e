// Stand-in for Jurassic Reborn's registrations: its entity types (the nine raptors, a meat-eater that is no
// raptor, a plant-eater) with their species data, and the syringe items, under the jurassicreborn namespace.
package net.vit.jurassicreborn.common.entities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.vit.jurassicreborn.common.entities.DinosaurEntities.*;
import net.vit.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.vit.jurassicreborn.common.entities.EntityUtils.Diet;
import net.vit.jurassicreborn.common.items.genetics.EmptySyringeItem;
import net.vit.jurassicreborn.common.items.genetics.SyringeItem;

/**
 * Registers each entity type under the jurassicreborn namespace in the built-in entity registry
 * and stores its species data in a map keyed by that type, which species reads back, giving null
 * for types not registered here. The map is declared first because static fields initialise in
 * order and register writes to it while building later constants; the raptors share one carnivore
 * profile, differing only in size.
 */
public final class JRRegistry {
    private static final Map<EntityType<?>, Dinosaur> SPECIES = new HashMap<>();

    public static final EntityType<VelociraptorEntity> VELOCIRAPTOR = raptor("velociraptor", VelociraptorEntity::new, 0.9F, 1.7F);
    public static final EntityType<VelociraptorBlueEntity> VELOCIRAPTOR_BLUE = raptor("velociraptor_blue", VelociraptorBlueEntity::new, 0.9F, 1.7F);
    public static final EntityType<VelociraptorCharlieEntity> VELOCIRAPTOR_CHARLIE = raptor("velociraptor_charlie", VelociraptorCharlieEntity::new, 0.9F, 1.7F);
    public static final EntityType<VelociraptorDeltaEntity> VELOCIRAPTOR_DELTA = raptor("velociraptor_delta", VelociraptorDeltaEntity::new, 0.9F, 1.7F);
    public static final EntityType<VelociraptorEchoEntity> VELOCIRAPTOR_ECHO = raptor("velociraptor_echo", VelociraptorEchoEntity::new, 0.9F, 1.7F);
    public static final EntityType<AchillobatorEntity> ACHILLOBATOR = raptor("achillobator", AchillobatorEntity::new, 1.0F, 1.9F);
    public static final EntityType<TroodonEntity> TROODON = raptor("troodon", TroodonEntity::new, 0.6F, 1.0F);
    public static final EntityType<SpinoraptorEntity> SPINORAPTOR = raptor("spinoraptor", SpinoraptorEntity::new, 1.1F, 2.0F);
    public static final EntityType<IndoraptorEntity> INDORAPTOR = raptor("indoraptor", IndoraptorEntity::new, 1.2F, 2.4F);
    public static final EntityType<DinosaurEntity> TYRANNOSAURUS = register("tyrannosaurus",
            (type, level) -> new DinosaurEntity(type, level, species(type)), 3.0F, 4.5F,
            new Dinosaur("tyrannosaurus", Diet.CARNIVORE, 72000, 0.15, 1.0, 150.0, 12.0, 8000));
    public static final EntityType<DinosaurEntity> TRICERATOPS = register("triceratops",
            (type, level) -> new DinosaurEntity(type, level, species(type)), 2.5F, 2.8F,
            new Dinosaur("triceratops", Diet.HERBIVORE, 60000, 0.15, 1.0, 120.0, 8.0, 6000));

    public static final Item SYRINGE = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("jurassicreborn", "syringe"), new SyringeItem(new Item.Properties().stacksTo(1)));
    public static final Item EMPTY_SYRINGE = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("jurassicreborn", "empty_syringe"), new EmptySyringeItem(new Item.Properties()));

    private JRRegistry() {}

    public static Dinosaur species(EntityType<?> type) {
        return SPECIES.get(type);
    }

    private static <T extends DinosaurEntity> EntityType<T> raptor(String name, EntityType.EntityFactory<T> factory, float w, float h) {
        return register(name, factory, w, h, new Dinosaur(name, Diet.CARNIVORE, 24000, 0.2, 1.0, 40.0, 5.0, 4000));
    }

    private static <T extends DinosaurEntity> EntityType<T> register(String name, EntityType.EntityFactory<T> factory,
                                                                      float w, float h, Dinosaur species) {
        EntityType<T> type = Registry.register(BuiltInRegistries.ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath("jurassicreborn", name), new EntityType<>(factory, w, h));
        SPECIES.put(type, species);
        return type;
    }
}
