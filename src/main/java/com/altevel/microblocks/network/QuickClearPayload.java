/*
 * Client-to-server request carrying only the position of the micro block to empty. The server
 * checks for the held tool and for edit rights before it clears anything.
 */
package com.altevel.microblocks.network;

import com.altevel.microblocks.MicroBlocksConstants;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Clears the whole micro block.
 */
public record QuickClearPayload(BlockPos pos) implements CustomPacketPayload {

	public static final Type<QuickClearPayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath(MicroBlocksConstants.MOD_ID, "quick_clear"));

	/**
	 * The wire form is just the position, encoded with the standard block position codec.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, QuickClearPayload> CODEC = StreamCodec.composite(
		BlockPos.STREAM_CODEC, QuickClearPayload::pos,
		QuickClearPayload::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
