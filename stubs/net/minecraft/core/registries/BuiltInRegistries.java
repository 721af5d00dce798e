// Stand-in for Minecraft 1.21.1 net.minecraft.core.registries.BuiltInRegistries: only what this project calls.
// Holds the damage types too (data-driven in the game): read from data/<ns>/damage_type/<path>.json on demand.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT));
    public static final MappedRegistry<Fluid> FLUID = add(new MappedRegistry<>(Registries.FLUID));
    public static final MappedRegistry<Block> BLOCK = add(new MappedRegistry<>(Registries.BLOCK));
    public static final MappedRegistry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM));
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = add(new MappedRegistry<>(Registries.ENTITY_TYPE));
    public static final MappedRegistry<DamageType> DAMAGE_TYPE = add(new MappedRegistry<>(Registries.DAMAGE_TYPE, DamageType::load));

    private BuiltInRegistries() {}

    /**
     * This is public here; the game's BuiltInRegistries keeps its registering helpers private.
     */
    public static <T extends MappedRegistry<?>> T add(T registry) {
        REGISTRY.registerValue(registry.key().location(), registry);
        return registry;
    }
}
