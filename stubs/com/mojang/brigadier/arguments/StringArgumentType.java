// Stand-in for Brigadier com.mojang.brigadier.arguments.StringArgumentType: only what this project calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** A single word argument. */
public class StringArgumentType {
    private StringArgumentType() {}

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** Reads one word of the command line. */
    public String parse(String word) {
        return word;
    }
}
