// Stand-in for Minecraft's NbtUtils: block states as {Name, Properties}.
package net.minecraft.nbt;

import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        if (!state.getValues().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            state.getValues().forEach(properties::putString);
            tag.put("Properties", properties);
        }
        return tag;
    }

    /** An unknown block reads as air; unknown properties or values are left at their defaults. */
    public static BlockState readBlockState(HolderGetter<Block> blockGetter, CompoundTag tag) {
        Optional<Block> block = blockGetter.get(ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(tag.getString("Name"))));
        if (block.isEmpty()) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState state = block.get().defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (String name : properties.getAllKeys()) {
            BlockState changed = state.trySetValue(name, properties.getString(name));
            state = changed == null ? state : changed;
        }
        return state;
    }
}
