// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.CompoundTag: only what this project calls (a plain map).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean contains(String key) { return tags.containsKey(key); }
    public void remove(String key) { tags.remove(key); }
    public CompoundTag merge(CompoundTag other) { tags.putAll(other.tags); return this; }

    public void putBoolean(String key, boolean value) { tags.put(key, value); }
    public boolean getBoolean(String key) { return tags.get(key) instanceof Boolean b && b; }

    public void putInt(String key, int value) { tags.put(key, value); }
    /**
     * Only a value stored by putInt is read, else 0; Minecraft converts any numeric tag, such as a
     * float.
     */
    public int getInt(String key) { return tags.get(key) instanceof Integer i ? i : 0; }

    public void putFloat(String key, float value) { tags.put(key, value); }

    public void putUUID(String key, UUID value) { tags.put(key, value); }
    public boolean hasUUID(String key) { return tags.get(key) instanceof UUID; }
    public UUID getUUID(String key) { return (UUID) tags.get(key); }
}
