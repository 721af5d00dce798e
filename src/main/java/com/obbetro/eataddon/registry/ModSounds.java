/*
 * Registers the addon's sound events, each under the jrcarnivoreeat namespace with the field's
 * lower-case name as its path. The fields call the private register helper, which wraps the id in
 * a variable-range event supplier. The public overload attaches the register to the mod bus so
 * those suppliers run. ModBlocks builds its sound sets from the step, place, break, hit and fall
 * holders.
 */
package com.obbetro.eataddon.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    /**
     * Must stay above the sound fields. Static fields initialise in textual order, and otherwise
     * the helper would read a null register.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "jrcarnivoreeat");

    /**
     * Each holder resolves to its SoundEvent only after registration, and calling get earlier
     * fails.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> THROAT_SLIDE = register("throat_slide");
    public static final DeferredHolder<SoundEvent, SoundEvent> THROAT_GULP = register("throat_gulp");
    public static final DeferredHolder<SoundEvent, SoundEvent> STOMACH_GURGLE = register("stomach_gurgle");
    public static final DeferredHolder<SoundEvent, SoundEvent> STOMACH_DIGEST = register("stomach_digest");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTESTINE_SQUIRM = register("intestine_squirm");
    public static final DeferredHolder<SoundEvent, SoundEvent> EYE_AMBIENT = register("eye_ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> ANUS_AMBIENT = register("anus_ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> UTERUS_PULSE = register("uterus_pulse");
    public static final DeferredHolder<SoundEvent, SoundEvent> BIRTH = register("birth");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLESH_STEP = register("flesh_step");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLESH_PLACE = register("flesh_place");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLESH_BREAK = register("flesh_break");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLESH_HIT = register("flesh_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLESH_FALL = register("flesh_fall");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTESTINE_STEP = register("intestine_step");
    public static final DeferredHolder<SoundEvent, SoundEvent> EYE_STEP = register("eye_step");
    public static final DeferredHolder<SoundEvent, SoundEvent> ANUS_STEP = register("anus_step");
    public static final DeferredHolder<SoundEvent, SoundEvent> UTERUS_STEP = register("uterus_step");

    private ModSounds() {
    }

    /**
     * For example, register("flesh_step") yields the id jrcarnivoreeat:flesh_step. A
     * variable-range event lets hearing distance grow with the volume the sound is played at,
     * instead of using a fixed range.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String path) {
        return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("jrcarnivoreeat", path)));
    }

    public static void register(IEventBus modEventBus) {
        // The holders above become usable only after this call.
        SOUND_EVENTS.register(modEventBus);
    }
}
