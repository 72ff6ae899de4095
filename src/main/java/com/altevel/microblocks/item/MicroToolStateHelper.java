/*
 * Keeps the tool's mode, source block state and clipboard container under one sub-compound of the
 * stack's custom data component. Every setter follows the same read, change, write sequence, so it
 * leaves the other keys in that sub-compound and the other custom data entries in place. Every
 * getter falls back to a default when its key is missing or unreadable: PLACE for the mode, stone
 * for the source, an empty container for the clipboard.
 */
package com.altevel.microblocks.item;

import com.altevel.microblocks.storage.MicroBlockContainer;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reads/writes the handheld tool's persistent state (active mode, active source
 * state, copy clipboard) into its item stack's custom data component.
 */
public final class MicroToolStateHelper {
    private static final String ROOT_KEY = "MicroBlocksTool";
    private static final String MODE_KEY = "Mode";
    private static final String SOURCE_KEY = "Source";
    private static final String CLIPBOARD_KEY = "Clipboard";

    private MicroToolStateHelper() {}

    /**
     * Works on a copy of the component's tag, so changing the returned compound has no effect on
     * the stack until `writeRoot` stores it. A missing root key yields an empty compound.
     */
    private static CompoundTag readRoot(ItemStack stack) {
        CustomData component = stack.get(DataComponents.CUSTOM_DATA);
        if (component == null) {
            return new CompoundTag();
        }
        CompoundTag full = component.copyTag();
        return full.getCompound(ROOT_KEY);
    }

    /**
     * Re-reads the full custom data so that keys outside the tool's root survive the write, then
     * replaces the component because `CustomData` is not edited in place.
     */
    private static void writeRoot(ItemStack stack, CompoundTag root) {
        CustomData existing = stack.get(DataComponents.CUSTOM_DATA);
        CompoundTag full = existing == null ? new CompoundTag() : existing.copyTag();
        full.put(ROOT_KEY, root);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(full));
    }

    /**
     * An absent key or an unknown constant name, as after a rename, both give PLACE.
     */
    public static MicroToolMode getMode(ItemStack stack) {
        CompoundTag root = readRoot(stack);
        if (!root.contains(MODE_KEY)) {
            return MicroToolMode.PLACE;
        }
        try {
            return MicroToolMode.valueOf(root.getString(MODE_KEY));
        } catch (IllegalArgumentException ignored) {
            return MicroToolMode.PLACE;
        }
    }

    public static void setMode(ItemStack stack, MicroToolMode mode) {
        CompoundTag root = readRoot(stack);
        root.putString(MODE_KEY, mode.name());
        writeRoot(stack, root);
    }

    /**
     * Parses the stored string against the built-in block registry, so it does not depend on a
     * level. A parse failure falls back to stone just as a missing key does.
     */
    public static BlockState getSourceState(ItemStack stack) {
        CompoundTag root = readRoot(stack);
        if (!root.contains(SOURCE_KEY)) {
            return Blocks.STONE.defaultBlockState();
        }
        try {
            return BlockStateParser.parseForBlock(BuiltInRegistries.BLOCK.asLookup(), root.getString(SOURCE_KEY), false).blockState();
        } catch (Exception ignored) {
            return Blocks.STONE.defaultBlockState();
        }
    }

    public static void setSourceState(ItemStack stack, BlockState state) {
        CompoundTag root = readRoot(stack);
        // Stored as the parser's text form so that `getSourceState` can read it back with the same
        // parser.
        root.putString(SOURCE_KEY, BlockStateParser.serialize(state));
        writeRoot(stack, root);
    }

    public static boolean hasClipboard(ItemStack stack) {
        CompoundTag root = readRoot(stack);
        return root.contains(CLIPBOARD_KEY);
    }

    public static void setClipboard(ItemStack stack, MicroBlockContainer container) {
        CompoundTag root = readRoot(stack);
        // The container is stored as its own NBT, so later edits to that container do not reach
        // the stack.
        root.put(CLIPBOARD_KEY, container.writeNbt());
        writeRoot(stack, root);
    }

    /**
     * Always returns a new container; when no clipboard is stored, that container is simply empty.
     */
    public static MicroBlockContainer getClipboard(ItemStack stack, HolderLookup.Provider registryLookup) {
        CompoundTag root = readRoot(stack);
        MicroBlockContainer container = new MicroBlockContainer();
        if (root.contains(CLIPBOARD_KEY)) {
            container.readNbt(root.getCompound(CLIPBOARD_KEY));
        }
        return container;
    }

    /**
     * Supplies the level's registry access to the overload above.
     */
    public static MicroBlockContainer getClipboard(ItemStack stack, Level world) {
        return getClipboard(stack, world.registryAccess());
    }
}
