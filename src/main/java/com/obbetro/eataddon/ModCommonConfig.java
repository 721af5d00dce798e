/*
 * Declares the mod's common config as one ModConfigSpec. Each public static value is defined on a
 * shared builder in field order, the DAGER raptor values are nested in a "dager" section, and SPEC
 * is built last from everything defined before it. Gameplay code reads these values at runtime
 * through getAsBoolean, getAsInt, getAsDouble or get, and the main class registers SPEC as the
 * common config.
 */
package com.obbetro.eataddon;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModCommonConfig {
    /**
     * The builder is used only during class initialisation. Static fields and static blocks run in
     * textual order, which is what lines up the push, the pop and the final build with the right
     * definitions.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLE_PLAYER_HUNTING = BUILDER
            .comment("Meat-eating dinosaurs (carnivores/omnivores) hunt and eat players. Herbivores never do.")
            .define("enablePlayerHunting", true);

    public static final ModConfigSpec.BooleanValue REQUIRE_HUNGRY_TO_HUNT = BUILDER
            .comment("If true, only hungry/starving meat-eaters hunt players. If false (default), they always hunt.")
            .define("requireHungryToHunt", false);

    public static final ModConfigSpec.BooleanValue SWALLOW_ON_KILL = BUILDER
            .comment("Fatal bites start a short swallow sequence before the player dies (eaten).")
            .define("swallowOnKill", true);

    public static final ModConfigSpec.IntValue SWALLOW_TICKS = BUILDER
            .comment("Legacy unused. Kept for old configs.")
            .defineInRange("swallowTicks", 100, 15, 400);

    /**
     * The range is 30 to 400 ticks, which is 1.5 to 20 seconds at 20 ticks per second; the default
     * of 100 is 5 seconds.
     */
    public static final ModConfigSpec.IntValue THROAT_SLIDE_TICKS = BUILDER
            .comment("Ticks for the throat swallow bulb animation (20 ticks = 1 second).")
            .defineInRange("throatSlideTicks", 100, 30, 400);

    /** 20 min default — stomach acid then kills you. */
    public static final ModConfigSpec.IntValue DIGEST_TICKS = BUILDER
            .comment("Ticks until stomach digestion kills you (20*60*20 = 20 minutes). Acid rises over this time.")
            .defineInRange("digestTicks", 24000, 200, 72000);

    public static final ModConfigSpec.IntValue FOOD_ON_EAT = BUILDER
            .comment("Metabolism food value the dinosaur gains when eating a player.")
            .defineInRange("foodOnEat", 800, 50, 5000);

    public static final ModConfigSpec.BooleanValue ONLY_ADOLESCENT_OR_ADULT = BUILDER
            .comment("If true, only adolescent/adult dinosaurs hunt players. If false (default), all ages except skeletons.")
            .define("onlyAdolescentOrAdult", false);

    /**
     * The tick loop grows the player's bounding box by this amount on every side, so the default
     * of 32 searches a box roughly 65 blocks wide centred on the player.
     */
    public static final ModConfigSpec.DoubleValue HUNT_RANGE = BUILDER
            .comment("How far non-DAGER carnivores look for players to hunt.")
            .defineInRange("huntRange", 32.0, 8.0, 64.0);

    public static final ModConfigSpec.BooleanValue PROTECT_OWNER = BUILDER
            .comment("If true, dinosaurs will not hunt/eat their owner. Set false for cage testing with spawn eggs (default).")
            .define("protectOwner", false);

    /**
     * With the defaults, a valid meat-eater within 3.5 blocks for 20 consecutive server ticks (one
     * second) triggers an eat. Leaving range decays the count rather than resetting it to zero.
     */
    public static final ModConfigSpec.BooleanValue PROXIMITY_EAT = BUILDER
            .comment("If a meat-eater stands close to you long enough, it eats you even if JR melee fails.")
            .define("proximityEat", true);

    /**
     * Bites start a little farther out, at this range plus 0.8, so the default lets bites land
     * from 4.3 blocks.
     */
    public static final ModConfigSpec.DoubleValue PROXIMITY_EAT_RANGE = BUILDER
            .comment("How close a carnivore must be to start proximity eating.")
            .defineInRange("proximityEatRange", 3.5, 1.5, 8.0);

    /** Default 20 ticks = 1 second in range, then eaten. */
    public static final ModConfigSpec.IntValue PROXIMITY_EAT_TICKS = BUILDER
            .comment("Ticks standing in range before you get eaten (20 = 1 second).")
            .defineInRange("proximityEatTicks", 20, 5, 200);

    // --- DAGER (Jurassic Reborn) raptor AI ---
    static {
        // Opens the "dager" section, so every value defined until the matching pop is stored under
        // it, for example dager.enabled rather than enabled.
        BUILDER.push("dager");
    }

    public static final ModConfigSpec.BooleanValue DAGER_ENABLED = BUILDER
            .comment("Enable Jurassic Reborn: DAGER smart raptor AI (pack tactics, memory, ambush).")
            .define("enabled", true);
    /**
     * These text values are defined with only a default, so the spec does not limit them to the
     * names listed in their comments; interpreting them is left to the code that reads them.
     */
    public static final ModConfigSpec.ConfigValue<String> DAGER_DIFFICULTY = BUILDER
            .comment("AI difficulty: NORMAL (hunt/attack), HARD (flank/cooperate), NIGHTMARE (ambush/tactical).")
            .define("difficulty", "HARD");
    public static final ModConfigSpec.IntValue DAGER_PACK_SIZE = BUILDER
            .comment("Average/max pack size for cooperative hunts.")
            .defineInRange("packSize", 6, 1, 8);
    public static final ModConfigSpec.DoubleValue DAGER_PACK_JOIN_RANGE = BUILDER
            .comment("How far raptors look to join/form a pack.")
            .defineInRange("packJoinRange", 28.0, 8.0, 64.0);
    public static final ModConfigSpec.ConfigValue<String> DAGER_MEMORY_MODE = BUILDER
            .comment("Memory: BASIC (last location), ADVANCED (failed attacks/routes), PERSISTENT (longer retention).")
            .define("memoryMode", "ADVANCED");
    public static final ModConfigSpec.ConfigValue<String> DAGER_ATTACK_STYLE = BUILDER
            .comment("Attack style: CAUTIOUS (bite & retreat), AGGRESSIVE (chase often), DEADLY (coordinate to kill).")
            .define("attackStyle", "DEADLY");
    public static final ModConfigSpec.DoubleValue DAGER_COMPLEX_RANGE = BUILDER
            .comment("Distance at which full pack/brain AI runs. Farther raptors use cheaper logic.")
            .defineInRange("complexRange", 48.0, 16.0, 96.0);
    public static final ModConfigSpec.DoubleValue DAGER_MAX_DETECT_RANGE = BUILDER
            .comment("Hard cap on raptor sight range.")
            .defineInRange("maxDetectRange", 40.0, 12.0, 64.0);
    public static final ModConfigSpec.BooleanValue DAGER_IGNORE_LOS = BUILDER
            .comment("If true, raptors can detect through walls (not recommended).")
            .define("ignoreLineOfSight", false);

    static {
        // Closes the section after the last DAGER value and before the build, so the section is
        // properly ended in SPEC.
        BUILDER.pop();
    }

    /**
     * SPEC is built after every define so that it includes all values; a value defined below this
     * line would not be part of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private ModCommonConfig() {
    }
}
