// Stand-in for Minecraft 1.21.1 net.minecraft.core.Holder: only what this project calls.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(key::equals).orElse(false);
    }

    default boolean is(TagKey<T> tag) {
        return false;
    }

    static <T> Holder<T> direct(T value) {
        return new Reference<>(null, value);
    }

    /** A registered value with its key and the tags bound to it. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override public T value() { return value; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
        public ResourceKey<T> key() { return key; }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        public void bindTags(Set<TagKey<T>> newTags) {
            // Adds to the tags already bound, whereas Minecraft's bindTags replaces the set, so a
            // tag bound earlier stays here.
            tags.addAll(newTags);
        }
    }
}
