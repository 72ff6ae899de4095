/*
 * Holds two client registration handlers: one binds the micro block entity type to its renderer,
 * and the other registers the five tool key mappings declared in ModKeyBindings.
 */
package com.altevel.microblocks.client;

import com.altevel.microblocks.blockentity.ModBlockEntities;
import com.altevel.microblocks.client.render.MicroBlockRenderer;

import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Client-only actions.
 */
public final class MicroBlocksClient {
    private MicroBlocksClient() {
    }

    /**
     * Registers the micro block renderer.
     */
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // MicroBlockRenderer::new is the factory the engine calls to build the renderer for this
        // entity type.
        event.registerBlockEntityRenderer(ModBlockEntities.MICRO_BLOCK.get(), MicroBlockRenderer::new);
    }

    /**
     * Only mappings registered here can be used and rebound by the player.
     */
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Every mapping must pass through here, including the unbound previous-mode key, so that
        // the player can bind it in the controls screen.
        event.register(ModKeyBindings.CYCLE_MODE_NEXT);
        event.register(ModKeyBindings.CYCLE_MODE_PREVIOUS);
        event.register(ModKeyBindings.OPEN_PICKER);
        event.register(ModKeyBindings.QUICK_FILL);
        event.register(ModKeyBindings.QUICK_CLEAR);
    }
}
