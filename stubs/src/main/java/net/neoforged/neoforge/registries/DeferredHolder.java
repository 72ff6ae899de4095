// Stand-in for NeoForge's DeferredHolder: reads its value from the registry once registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.*;
import net.minecraft.resources.*;

/**
 * Only a Supplier; NeoForge's DeferredHolder is also a Holder.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    protected final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, valueName));
    }

    public ResourceLocation getId() { return key.location(); }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) RegistryAccess.BUILTIN.<R>lookupOrThrow(key.registryKey()).get(key)
            .orElseThrow(() -> new NullPointerException("Trying to access unbound value: " + key));
    }
}
