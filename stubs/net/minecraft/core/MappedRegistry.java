// Stand-in for Minecraft 1.21.1 net.minecraft.core.MappedRegistry: only what this project calls.
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    /** Reads an entry that was not registered (data-driven registries); null for none. */
    private final Function<ResourceLocation, T> loader;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, id -> null);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Function<ResourceLocation, T> loader) {
        this.key = key;
        this.loader = loader;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public synchronized Holder.Reference<T> registerValue(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    public Holder.Reference<T> holderOf(T value) {
        return byValue.get(value);
    }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    @Override
    public synchronized T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        // An unknown id is passed to the loader and what it returns is registered at once;
        // Minecraft's get only looks up and returns null for an unknown id.
        if (holder == null) {
            T loaded = loader.apply(id);
            if (loaded == null) return null;
            holder = registerValue(id, loaded);
        }
        return holder.value();
    }

    @Override
    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(get(id));
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<Map.Entry<ResourceKey<T>, T>> set = new LinkedHashSet<>();
        for (Holder.Reference<T> h : byId.values()) set.add(new AbstractMap.SimpleImmutableEntry<>(h.key(), h.value()));
        return set;
    }

    @Override
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> entry) {
        // Through get, a missing entry can be loaded and registered here before the lookup, which
        // Minecraft's getHolderOrThrow does not do.
        if (get(entry.location()) == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + entry.location());
        return byId.get(entry.location());
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::value).iterator();
    }
}
