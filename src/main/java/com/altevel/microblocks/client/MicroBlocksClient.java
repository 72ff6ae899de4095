package com.altevel.microblocks.client;

import com.altevel.microblocks.blockentity.ModBlockEntities;
import com.altevel.microblocks.client.render.MicroBlockRenderer;

import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Actions exclusivement cote client.
 */
public final class MicroBlocksClient {
    private MicroBlocksClient() {
    }

    /**
     * Enregistre le renderer des blocs micro.
     */
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The block's render shape leaves all drawing to the entity, so without this renderer
        // nothing is displayed.
        event.registerBlockEntityRenderer(ModBlockEntities.MICRO_BLOCK.get(), MicroBlockRenderer::new);
    }
}
