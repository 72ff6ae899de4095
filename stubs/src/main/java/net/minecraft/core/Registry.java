// Stand-in for Minecraft's Registry: ids to values and back, in order of registration.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.*;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        // Re-using an id overwrites it here, where the game's registry rejects the duplicate and a
        // frozen one any addition.
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return ids.get(value); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    public HolderLookup.RegistryLookup<T> asLookup() { return this; }

    @Override
    public Optional<T> get(ResourceKey<T> valueKey) { return Optional.ofNullable(byId.get(valueKey.location())); }
}
