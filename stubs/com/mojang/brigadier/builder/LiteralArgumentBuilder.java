// Stand-in for Brigadier com.mojang.brigadier.builder.LiteralArgumentBuilder: only what this project calls.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override protected LiteralArgumentBuilder<S> getThis() { return this; }
    @Override public Object match(String word) { return literal.equals(word) ? word : null; }
    @Override public String argumentName() { return null; }
}
