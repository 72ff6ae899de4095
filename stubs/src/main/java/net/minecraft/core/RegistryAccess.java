// Stand-in for Minecraft's RegistryAccess: serves the built-in registries.
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILTIN = new RegistryAccess() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            // Serves only blocks, items and block entity types; any other key throws.
            return (HolderLookup.RegistryLookup<T>) Stream.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE)
                .filter(registry -> registry.key() == registryKey)
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("Missing registry: " + registryKey));
        }
    };
}
