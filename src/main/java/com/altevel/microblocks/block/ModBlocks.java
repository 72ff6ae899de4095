package com.altevel.microblocks.block;

import com.altevel.microblocks.MicroBlocksConstants;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the mod's blocks in one place.
 */
public final class ModBlocks {
    /**
     * Block register under the mod id.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MicroBlocksConstants.MOD_ID);

    /**
     * The micro block: its entity holds the micro cells, and its own renderer draws
     * only the filled cells.
     */
    public static final DeferredBlock<MicroBlockBlock> MICRO_BLOCK = BLOCKS.registerBlock(
        "microblock",
        MicroBlockBlock::new,
        BlockBehaviour.Properties.of()
            .strength(1.0F, 6.0F)
            .mapColor(MapColor.STONE)
            .noOcclusion()
            .dynamicShape()
    );

    /**
     * This class is a static holder only. MICRO_BLOCK can be read through get() only after BLOCKS
     * has run its registration.
     */
    private ModBlocks() {
    }
}
