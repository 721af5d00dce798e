// Stand-in for Brigadier com.mojang.brigadier.builder.ArgumentBuilder: only what this project calls.
// One class serves literal and argument nodes: a node matches one word of the command line.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.Command;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) {
        // Duplicates stay; Brigadier merges a child into an existing one of the same name.
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() { return command; }
    public List<ArgumentBuilder<S, ?>> getChildren() { return children; }

    /** The value this node takes from a word, or null when the word does not match it. */
    public abstract Object match(String word);

    /** The argument name this node stores its value under, or null for a literal. */
    public abstract String argumentName();
}
