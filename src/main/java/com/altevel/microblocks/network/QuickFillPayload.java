/*
 * Client-to-server request carrying only the position of the micro block to fill. The state placed
 * comes from the tool's stored source on the server, not from this payload.
 */
package com.altevel.microblocks.network;

import com.altevel.microblocks.MicroBlocksConstants;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Fills the whole micro block.
 */
public record QuickFillPayload(BlockPos pos) implements CustomPacketPayload {

	public static final Type<QuickFillPayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath(MicroBlocksConstants.MOD_ID, "quick_fill"));

	/**
	 * Only the position crosses the wire, encoded with the standard block position codec.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, QuickFillPayload> CODEC = StreamCodec.composite(
		BlockPos.STREAM_CODEC, QuickFillPayload::pos,
		QuickFillPayload::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
