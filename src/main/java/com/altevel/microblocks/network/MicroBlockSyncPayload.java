/*
 * Ships a whole micro block container to the client, keyed by block position, on the one
 * play-to-client channel that ModNetworking registers. The container travels in its NBT form, so
 * the container's writeNbt and fromNbt set the wire format.
 */
package com.altevel.microblocks.network;

import com.altevel.microblocks.MicroBlocksConstants;
import com.altevel.microblocks.storage.MicroBlockContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * The whole container state, for the client.
 */
public record MicroBlockSyncPayload(BlockPos pos, MicroBlockContainer container) implements CustomPacketPayload {

	public static final Type<MicroBlockSyncPayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath(MicroBlocksConstants.MOD_ID, "sync_microblock"));

	public static final StreamCodec<RegistryFriendlyByteBuf, MicroBlockSyncPayload> CODEC = StreamCodec.of(
		(buf, payload) -> {
			buf.writeBlockPos(payload.pos());
			// writeNbt compacts the palette before serializing, so encoding renumbers the indices
			// inside the payload's own container.
			buf.writeNbt(payload.container().writeNbt());
		},
		buf -> {
			BlockPos pos = buf.readBlockPos();
			// Decoding builds a fresh container. The position has to be read before the NBT
			// because it was written first.
			MicroBlockContainer container = MicroBlockContainer.fromNbt(buf.readNbt());
			return new MicroBlockSyncPayload(pos, container);
		}
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
