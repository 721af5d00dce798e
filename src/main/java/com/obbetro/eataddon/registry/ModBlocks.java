/*
 * Declares the addon's six flesh blocks and its stomach-acid liquid block in one DeferredRegister,
 * along with the sound sets they use. Each entry is a supplier, so no block object exists until
 * register attaches BLOCKS to the mod event bus and the registry event runs the suppliers. The
 * flesh blocks differ only in map colour, hardness, sound set and the friction, speed and jump
 * multipliers that shape how entities move on them. The sound sets point at ModSounds holders and
 * the acid block pulls its fluid from ModFluids, so those holders must be bound before these
 * values are used.
 */
package com.obbetro.eataddon.registry;

import com.obbetro.eataddon.block.FleshBlock;
import com.obbetro.eataddon.block.StomachAcidLiquidBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.util.DeferredSoundType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * All blocks share the jrcarnivoreeat namespace, so ids become jrcarnivoreeat:throat_flesh and
     * so on, matching the item names in ModItems.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("jrcarnivoreeat");
    /**
     * Arguments are volume, pitch, then the break, step, place, hit and fall sounds. Passing
     * holders rather than SoundEvents defers the lookup until a sound actually plays. Pitch 0.85
     * lowers the shared flesh sounds slightly.
     */
    public static final SoundType FLESH_SOUND = new DeferredSoundType(
            1.0F, 0.85F,
            ModSounds.FLESH_BREAK,
            ModSounds.FLESH_STEP,
            ModSounds.FLESH_PLACE,
            ModSounds.FLESH_HIT,
            ModSounds.FLESH_FALL);
    /**
     * Same set as FLESH_SOUND except for its own step sound and a lower pitch of 0.70.
     */
    public static final SoundType INTESTINE_SOUND = new DeferredSoundType(
            1.0F,
            0.70F,
            ModSounds.FLESH_BREAK,
            ModSounds.INTESTINE_STEP,
            ModSounds.FLESH_PLACE,
            ModSounds.FLESH_HIT,
            ModSounds.FLESH_FALL);
    /**
     * Quieter (0.90) and higher pitched (1.10) than the base set, with its own step sound.
     */
    public static final SoundType EYE_SOUND = new DeferredSoundType(
            0.90F,
            1.10F,
            ModSounds.FLESH_BREAK,
            ModSounds.EYE_STEP,
            ModSounds.FLESH_PLACE,
            ModSounds.FLESH_HIT,
            ModSounds.FLESH_FALL);
    /**
     * Lowest pitch of all the sets at 0.60.
     */
    public static final SoundType ANUS_SOUND = new DeferredSoundType(
            1.0F,
            0.60F,
            ModSounds.FLESH_BREAK,
            ModSounds.ANUS_STEP,
            ModSounds.FLESH_PLACE,
            ModSounds.FLESH_HIT,
            ModSounds.FLESH_FALL);
    /**
     * Keeps normal pitch with a volume of 0.95.
     */
    public static final SoundType UTERUS_SOUND = new DeferredSoundType(
            0.95F,
            1.0F,
            ModSounds.FLESH_BREAK,
            ModSounds.UTERUS_STEP,
            ModSounds.FLESH_PLACE,
            ModSounds.FLESH_HIT,
            ModSounds.FLESH_FALL);
    /**
     * strength sets hardness 1.2 and blast resistance 3.0. Friction above the default 0.6 is
     * slipperier, and speedFactor 0.75 and jumpFactor 0.70 cut walking speed and jump height to
     * 75% and 70%. noOcclusion stops the block from hiding neighbouring faces.
     */
    public static final DeferredBlock<Block> THROAT_FLESH = BLOCKS.register("throat_flesh", () -> new FleshBlock(
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .strength(1.2F, 3.0F)
                    .sound(FLESH_SOUND)
                    .friction(0.70F)
                    .speedFactor(0.75F)
                    .jumpFactor(0.70F)
                    .noOcclusion()));
    /**
     * Uses the default friction, speed and jump values, so it moves like ordinary ground. At 1.4
     * it is also the hardest flesh block.
     */
    public static final DeferredBlock<Block> STOMACH_FLESH = BLOCKS.register("stomach_flesh", () -> new FleshBlock(
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .strength(1.4F, 3.0F)
                    .sound(FLESH_SOUND)
                    .friction(0.60F)
                    .speedFactor(1.0F)
                    .jumpFactor(1.0F)
                    .noOcclusion()));
    /**
     * Friction 0.90 makes it slippery, while speed 0.70 and jump 0.60 slow the entity down.
     */
    public static final DeferredBlock<Block> INTESTINE_FLESH = BLOCKS.register("intestine_flesh", () -> new FleshBlock(
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .strength(1.2F, 3.0F)
                    .sound(INTESTINE_SOUND)
                    .friction(0.90F)
                    .speedFactor(0.70F)
                    .jumpFactor(0.60F)
                    .noOcclusion()));
    public static final DeferredBlock<Block> EYE_FLESH = BLOCKS.register("eye_flesh", () -> new FleshBlock(
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOL)
                    .strength(1.0F, 3.0F)
                    .sound(EYE_SOUND)
                    .friction(0.65F)
                    .speedFactor(0.90F)
                    .jumpFactor(0.90F)
                    .noOcclusion()));
    /**
     * The most slippery and slowest flesh block: friction 0.95, speed 0.65, jump 0.55.
     */
    public static final DeferredBlock<Block> ANUS_FLESH = BLOCKS.register("anus_flesh", () -> new FleshBlock(
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(1.3F, 3.0F)
                    .sound(ANUS_SOUND)
                    .friction(0.95F)
                    .speedFactor(0.65F)
                    .jumpFactor(0.55F)
                    .noOcclusion()));
    public static final DeferredBlock<Block> UTERUS_FLESH = BLOCKS.register("uterus_flesh", () -> new FleshBlock(
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .strength(1.1F, 3.0F)
                    .sound(UTERUS_SOUND)
                    .friction(0.75F)
                    .speedFactor(0.85F)
                    .jumpFactor(0.80F)
                    .noOcclusion()));
    /**
     * Starts from a full copy of water's properties and overrides the colour, sets a light level
     * of 4 in every state, drops nothing and behaves as a liquid. The supplier calls
     * ModFluids.STOMACH_ACID.get(), which fails unless that fluid holder is already bound when
     * blocks are registered.
     */
    public static final DeferredBlock<LiquidBlock> STOMACH_ACID = BLOCKS.register("stomach_acid",
            () -> new StomachAcidLiquidBlock(
                    ModFluids.STOMACH_ACID.get(),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.WATER)
                            .mapColor(MapColor.COLOR_LIGHT_GREEN)
                            .lightLevel(state -> 4)
                            .noLootTable()
                            .replaceable()
                            .liquid()
                            .noCollission()));

    private ModBlocks() {
    }

    public static void register(IEventBus modEventBus) {
        // Must run during mod construction, before the registry events fire, or none of these
        // blocks are created.
        BLOCKS.register(modEventBus);
    }
}
