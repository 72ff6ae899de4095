/*
 * Registers one block entity type under the mod namespace and ties it to the micro block, so that
 * the MicroBlockEntity constructor can fetch the type through MICRO_BLOCK. The type is built
 * inside a supplier, so the block holder is read only when the register runs, after the blocks
 * exist.
 */
package com.altevel.microblocks.blockentity;

import com.altevel.microblocks.MicroBlocksConstants;
import com.altevel.microblocks.block.ModBlocks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the mod's block entity types.
 */
public final class ModBlockEntities {
    /**
     * Type register that feeds the game's registries.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
        DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, MicroBlocksConstants.MOD_ID);

    /**
     * Entity type of the micro blocks.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MicroBlockEntity>> MICRO_BLOCK =
        BLOCK_ENTITY_TYPES.register(
            "microblock",
            () -> BlockEntityType.Builder.of(MicroBlockEntity::new, ModBlocks.MICRO_BLOCK.get()).build(null)
        );

    /**
     * Static holders only; never instantiated.
     */
    private ModBlockEntities() {
    }
}
