/*
 * Server-side edits to the grid of cells stored in a micro block's entity at one world position.
 * Each action first finds the entity through one of two helpers. Placing, pasting and filling can
 * create a micro block in an empty or replaceable spot. Removing, transforming, copying and
 * clearing act only where a micro block already stands, and otherwise do nothing. Changed grids
 * are either synced through the entity or handed back through replaceContainer, and a grid left
 * with no cells turns the position into plain air.
 */
package com.altevel.microblocks.util;

import com.altevel.microblocks.block.ModBlocks;
import com.altevel.microblocks.blockentity.MicroBlockEntity;
import com.altevel.microblocks.storage.MicroBlockContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class MicroBlockActions {

    private MicroBlockActions() {
    }

    /**
     * Reuses an existing micro block entity. Otherwise it turns an air or replaceable position
     * into a fresh micro block. It returns null when something solid is in the way or when no
     * matching entity appears after placement.
     */
    public static MicroBlockEntity getOrCreateEntity(ServerLevel world, BlockPos pos) {
        BlockState existing = world.getBlockState(pos);
        if (existing.is(ModBlocks.MICRO_BLOCK.get()) && world.getBlockEntity(pos) instanceof MicroBlockEntity blockEntity) {
            return blockEntity;
        }
        if (!existing.isAir() && !existing.canBeReplaced()) {
            return null;
        }
        world.setBlock(pos, ModBlocks.MICRO_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
        return world.getBlockEntity(pos) instanceof MicroBlockEntity created ? created : null;
    }

    /**
     * Unlike getOrCreateEntity, this never changes the world, so callers that only read or remove
     * cells cannot create an empty micro block.
     */
    public static MicroBlockEntity getExistingEntity(ServerLevel world, BlockPos pos) {
        if (!world.getBlockState(pos).is(ModBlocks.MICRO_BLOCK.get())) {
            return null;
        }
        return world.getBlockEntity(pos) instanceof MicroBlockEntity blockEntity ? blockEntity : null;
    }

    public static void place(ServerLevel world, BlockPos pos, int x, int y, int z, BlockState state) {
        MicroBlockEntity blockEntity = getOrCreateEntity(world, pos);
        if (blockEntity == null) {
            return;
        }
        // Syncs only when set returns true, so a call that set reports as no change sends no
        // update.
        if (blockEntity.container().set(x, y, z, state)) {
            blockEntity.markDirtyAndSync(world.getBlockState(pos));
        }
    }

    public static void remove(ServerLevel world, BlockPos pos, int x, int y, int z) {
        MicroBlockEntity blockEntity = getExistingEntity(world, pos);
        if (blockEntity == null) {
            return;
        }
        if (blockEntity.container().set(x, y, z, Blocks.AIR.defaultBlockState())) {
            // Removing the last cell swaps the whole position to air instead of keeping an empty
            // micro block.
            if (blockEntity.container().isCompletelyEmpty()) {
                world.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            } else {
                blockEntity.markDirtyAndSync(world.getBlockState(pos));
            }
        }
    }

    public static void rotateY(ServerLevel world, BlockPos pos) {
        MicroBlockEntity blockEntity = getExistingEntity(world, pos);
        if (blockEntity == null) {
            return;
        }
        // The grid is replaced as a whole with the rotated result rather than edited cell by cell;
        // mirrorX and mirrorZ follow the same pattern.
        blockEntity.replaceContainer(blockEntity.container().rotatedY());
    }

    public static void mirrorX(ServerLevel world, BlockPos pos) {
        MicroBlockEntity blockEntity = getExistingEntity(world, pos);
        if (blockEntity == null) {
            return;
        }
        blockEntity.replaceContainer(blockEntity.container().mirroredX());
    }

    public static void mirrorZ(ServerLevel world, BlockPos pos) {
        MicroBlockEntity blockEntity = getExistingEntity(world, pos);
        if (blockEntity == null) {
            return;
        }
        blockEntity.replaceContainer(blockEntity.container().mirroredZ());
    }

    /**
     * Returns null when no micro block stands at pos, which pasteTo treats as nothing to paste.
     */
    public static MicroBlockContainer copyFrom(ServerLevel world, BlockPos pos) {
        MicroBlockEntity blockEntity = getExistingEntity(world, pos);
        return blockEntity == null ? null : blockEntity.container().copy();
    }

    public static void pasteTo(ServerLevel world, BlockPos pos, MicroBlockContainer clipboard) {
        // Skipping a null or empty clipboard keeps pasting from creating a micro block with no
        // cells.
        if (clipboard == null || clipboard.isCompletelyEmpty()) {
            return;
        }
        MicroBlockEntity blockEntity = getOrCreateEntity(world, pos);
        if (blockEntity == null) {
            return;
        }
        // Passes clipboard.copy() rather than the clipboard itself, so the caller's clipboard
        // object is not the one stored in the entity.
        blockEntity.replaceContainer(clipboard.copy());
    }

    public static void fillAll(ServerLevel world, BlockPos pos, BlockState state) {
        MicroBlockEntity blockEntity = getOrCreateEntity(world, pos);
        if (blockEntity == null) {
            return;
        }
        blockEntity.container().fillAll(state);
        // Syncs unconditionally, since fillAll reports no change flag.
        blockEntity.markDirtyAndSync(world.getBlockState(pos));
    }

    public static void clearAll(ServerLevel world, BlockPos pos) {
        MicroBlockEntity blockEntity = getExistingEntity(world, pos);
        if (blockEntity == null) {
            return;
        }
        // Setting air removes the micro block and its grid in one step rather than emptying cells
        // one by one.
        world.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
