// Stand-in for Brigadier com.mojang.brigadier.CommandDispatcher: only what this project calls.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /** Walks the tree word by word (literals before arguments) and runs the command of the last node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Splitting on whitespace means an argument can never hold a space, while Brigadier's
        // reader also takes quoted and greedy strings; also the first argument node that parses
        // wins, where Brigadier tries each.
        String[] words = input.trim().split("\\s+");
        Map<String, Object> args = new HashMap<>();
        List<? extends ArgumentBuilder<S, ?>> level = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> candidate : level) {
                if (candidate.argumentName() == null && candidate.match(word) != null) { next = candidate; break; }
            }
            if (next == null) {
                for (ArgumentBuilder<S, ?> candidate : level) {
                    if (candidate.argumentName() != null && candidate.match(word) != null) { next = candidate; break; }
                }
            }
            if (next == null) {
                throw new CommandSyntaxException(node == null ? "Unknown command: " + input : "Incorrect argument for command: " + word);
            }
            if (next.argumentName() != null) args.put(next.argumentName(), next.match(word));
            node = next;
            level = next.getChildren();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
