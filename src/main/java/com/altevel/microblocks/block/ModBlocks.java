package com.altevel.microblocks.block;

import com.altevel.microblocks.MicroBlocksConstants;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Enregistrement centralise des blocs exposes par le mod.
 */
public final class ModBlocks {
    /**
     * Registre de blocs associe a l'identifiant du mod.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MicroBlocksConstants.MOD_ID);

    /**
     * Bloc de placement micro : son entite porte les micro-cellules et un rendu dedie
     * n'affiche que les cellules occupees.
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
