/*
 * Defines stomach acid as a NeoForge fluid type plus its source and flowing fluids, tied together
 * by one shared BaseFlowingFluid.Properties. That properties object links the type, both fluids,
 * the block from ModBlocks and the bucket from ModItems, and all of these refer to each other only
 * through holders. register attaches the type register and the fluid register to the mod bus.
 */
package com.obbetro.eataddon.registry;

import com.obbetro.eataddon.fluid.StomachAcidFluid;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModFluids {
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.FLUID_TYPES, "jrcarnivoreeat");
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "jrcarnivoreeat");
    /**
     * fallDistanceModifier 0 cancels fall distance on entry, as water does. canConvertToSource
     * false stops two sources from forming a new one. Density 1500 and viscosity 2000 are above
     * water's 1000.
     */
    public static final DeferredHolder<FluidType, FluidType> STOMACH_ACID_TYPE =
            FLUID_TYPES.register("stomach_acid", () -> new FluidType(FluidType.Properties.create()
                    .descriptionId("fluid.jrcarnivoreeat.stomach_acid")
                    .fallDistanceModifier(0.0F)
                    .canExtinguish(true)
                    .canConvertToSource(false)
                    .supportsBoating(false)
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)
                    .sound(SoundActions.FLUID_VAPORIZE, SoundEvents.FIRE_EXTINGUISH)
                    .canSwim(true)
                    .canDrown(true)
                    .density(1500)
                    .viscosity(2000)
                    .temperature(310)
                    .lightLevel(4)
                    .motionScale(0.007D)));
    /**
     * The suppliers read ModFluids.PROPERTIES even though it is declared below. This works because
     * the lambdas run at registration, after static initialisation has assigned the field.
     */
    public static final DeferredHolder<Fluid, StomachAcidFluid.Source> STOMACH_ACID =
            FLUIDS.register("stomach_acid", () -> new StomachAcidFluid.Source(ModFluids.PROPERTIES));
    public static final DeferredHolder<Fluid, StomachAcidFluid.Flowing> FLOWING_STOMACH_ACID =
            FLUIDS.register("flowing_stomach_acid", () -> new StomachAcidFluid.Flowing(ModFluids.PROPERTIES));

    /**
     * Built from holders, so constructing it at class load resolves nothing. With
     * levelDecreasePerBlock(8) and a source amount of 8, a sideways neighbour would get 8 - 8 = 0,
     * so the acid spreads only by falling. tickRate 30 makes it update six times more slowly than
     * water's 5.
     */
    public static final BaseFlowingFluid.Properties PROPERTIES = new BaseFlowingFluid.Properties(
            STOMACH_ACID_TYPE,
            STOMACH_ACID,
            FLOWING_STOMACH_ACID)
            .block(ModBlocks.STOMACH_ACID)
            .bucket(ModItems.STOMACH_ACID_BUCKET)
            .slopeFindDistance(1)
            .levelDecreasePerBlock(8)
            .tickRate(30)
            .explosionResistance(100.0F);

    private ModFluids() {
    }

    public static void register(IEventBus modEventBus) {
        FLUID_TYPES.register(modEventBus);
        FLUIDS.register(modEventBus);
    }
}
