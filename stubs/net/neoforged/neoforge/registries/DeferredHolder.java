// Stand-in for NeoForge 21.1 net.neoforged.neoforge.registries.DeferredHolder: only what this project calls.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @Override
    public T get() {
        // Gives only what bind stored; NeoForge instead looks the value up in its registry.
        return Objects.requireNonNull(value, () -> "Trying to access unbound value: " + key);
    }

    @Override public R value() { return get(); }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    public ResourceKey<R> getKey() { return key; }
    public ResourceLocation getId() { return key.location(); }

    void bind(T newValue) {
        this.value = newValue;
    }
}
