// Stand-in for Minecraft 1.21.1 net.minecraft.commands.SharedSuggestionProvider: only what this project calls.
package net.minecraft.commands;

import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(String[] values, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase();
        for (String value : values) {
            // Only prefixes match here; Minecraft also matches text that follows an underscore.
            if (value.toLowerCase().startsWith(typed)) builder.suggest(value);
        }
        return builder.buildFuture();
    }
}
