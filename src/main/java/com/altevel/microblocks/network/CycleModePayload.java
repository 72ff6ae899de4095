/*
 * Carries one boolean from client to server asking it to step the held tool's mode;
 * ModNetworkingServer.handleCycleMode reads forward to pick next() or previous().
 */
package com.altevel.microblocks.network;

import com.altevel.microblocks.MicroBlocksConstants;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Cycles the tool mode forward or back.
 */
public record CycleModePayload(boolean forward) implements CustomPacketPayload {

	/**
	 * Channel id under the mod namespace, which ModNetworking pairs with CODEC as a
	 * client-to-server payload.
	 */
	public static final Type<CycleModePayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath(MicroBlocksConstants.MOD_ID, "cycle_mode"));

	/**
	 * The wire form is a single boolean and nothing else.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, CycleModePayload> CODEC = StreamCodec.composite(
		StreamCodec.of((RegistryFriendlyByteBuf buf, Boolean val) -> buf.writeBoolean(val), (RegistryFriendlyByteBuf buf) -> buf.readBoolean()), CycleModePayload::forward,
		CycleModePayload::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
