// Stand-in for Minecraft 1.21.1 net.minecraft.core.Registry: only what this project calls.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    Optional<T> getOptional(ResourceLocation id);

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key);

    Holder.Reference<T> registerValue(ResourceLocation id, T value);

    static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
        registry.registerValue(id, value);
        return value;
    }

}
