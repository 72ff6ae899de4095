// Stand-in for Minecraft's HolderGetter: values by key, without holders.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    Optional<T> get(ResourceKey<T> key);
}
