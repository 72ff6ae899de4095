// Stand-in for Minecraft's DataComponentType: a key for one kind of item stack data.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
