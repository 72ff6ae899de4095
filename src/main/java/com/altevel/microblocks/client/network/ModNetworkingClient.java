package com.altevel.microblocks.client.network;

import com.altevel.microblocks.blockentity.MicroBlockEntity;
import com.altevel.microblocks.network.MicroBlockSyncPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-side receiver for {@link MicroBlockSyncPayload}.
 *
 * Every packet is stashed here first, keyed by position, and then applied
 * if the block entity exists. If it is still missing, MicroBlocksClientEvents
 * retries the apply at the end of every client tick until the block entity shows up
 * or the level changes.
 */
public final class ModNetworkingClient {

    /**
     * Keyed by position, so a newer payload replaces an unapplied older one; only the latest state
     * per position is ever applied.
     */
    private static final Map<BlockPos, MicroBlockSyncPayload> PENDING = new ConcurrentHashMap<>();
    // The level the entries came in; another dimension or server drops them.
    private static ClientLevel pendingLevel;

    private ModNetworkingClient() {}

    public static void handleSync(MicroBlockSyncPayload payload, IPayloadContext context) {
        if (Minecraft.getInstance().level != pendingLevel) PENDING.clear();
        pendingLevel = Minecraft.getInstance().level;
        PENDING.put(payload.pos(), payload);
        tryApplyPending();
    }

    public static void tryApplyPending() {
        if (PENDING.isEmpty()) return;
        Minecraft client = Minecraft.getInstance();
        // Without a loaded level nothing is dropped; entries wait for a later tick.
        if (client.level == null) return;
        if (client.level != pendingLevel) PENDING.clear();

        // Only applied entries are removed; others stay and are retried every tick until the level changes.
        PENDING.entrySet().removeIf(entry -> {
            BlockEntity be = client.level.getBlockEntity(entry.getKey());
            if (be instanceof MicroBlockEntity micro) {
                micro.replaceContainerFromNetwork(entry.getValue().container());
                return true;
            }
            return false;
        });
    }
}
