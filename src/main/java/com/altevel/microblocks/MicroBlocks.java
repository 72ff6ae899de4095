package com.altevel.microblocks;

import com.altevel.microblocks.block.ModBlocks;
import com.altevel.microblocks.blockentity.ModBlockEntities;
import com.altevel.microblocks.client.MicroBlocksClient;
import com.altevel.microblocks.item.ModItems;
import com.altevel.microblocks.network.ModNetworking;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Entry point: hooks the registers and mod-bus listeners. MicroBlockCommands and
 * MicroBlocksClientEvents are found by their @EventBusSubscriber.
 */
@Mod(MicroBlocksConstants.MOD_ID)
public final class MicroBlocks {
    public MicroBlocks(IEventBus modBus, Dist dist) {
        // Blocks first: the block entity type's supplier reads the registered block.
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBus);
        modBus.addListener(ModNetworking::onRegisterPayloadHandlers);
        modBus.addListener(ModItems::onBuildCreativeModeTab);
        if (dist.isClient()) {
            modBus.addListener(MicroBlocksClient::onRegisterRenderers);
            modBus.addListener(MicroBlocksClient::onRegisterKeyMappings);
        }
    }
}
