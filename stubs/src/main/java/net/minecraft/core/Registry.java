// Stand-in for the game's Registry: keeps entries by id, in the order registered.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Registration stays open here forever; the game's registries are frozen after bootstrap and
     * then reject new entries.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + registry.key.location());
        }
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public T getValue(Identifier id) { return byId.get(id); }
    public Identifier getKey(T value) { return ids.get(value); }
    public Set<Identifier> keySet() { return byId.keySet(); }
}
