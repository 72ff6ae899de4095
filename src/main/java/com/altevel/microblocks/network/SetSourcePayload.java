/*
 * Client-to-server request carrying a block state as text. The server parses that text against its
 * own block registry and, if parsing succeeds, stores the result as the held tool's source.
 */
package com.altevel.microblocks.network;

import com.altevel.microblocks.MicroBlocksConstants;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Sets the tool's source block.
 */
public record SetSourcePayload(String blockState) implements CustomPacketPayload {

	public static final Type<SetSourcePayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath(MicroBlocksConstants.MOD_ID, "set_source"));

	/**
	 * Sends the raw UTF-8 string unchecked, so validation is left to the server handler.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SetSourcePayload> CODEC = StreamCodec.composite(
		ByteBufCodecs.STRING_UTF8, SetSourcePayload::blockState,
		SetSourcePayload::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
