/*
 * Ties each custom payload to its codec and handler when NeoForge fires the registration event.
 * Four client requests go to ModNetworkingServer, and the full-container sync goes to the client
 * handler.
 */
package com.altevel.microblocks.network;

import com.altevel.microblocks.client.network.ModNetworkingClient;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers all NeoForge payload channels (protocol version "1").
 */
public final class ModNetworking {

	private ModNetworking() {}

	public static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
		// All five channels below come from this one registrar and share its version "1".
		PayloadRegistrar registrar = event.registrar("1");

		registrar.playToServer(CycleModePayload.ID, CycleModePayload.CODEC, ModNetworkingServer::handleCycleMode);

		registrar.playToServer(QuickFillPayload.ID, QuickFillPayload.CODEC, ModNetworkingServer::handleQuickFill);

		registrar.playToServer(QuickClearPayload.ID, QuickClearPayload.CODEC, ModNetworkingServer::handleQuickClear);

		registrar.playToServer(SetSourcePayload.ID, SetSourcePayload.CODEC, ModNetworkingServer::handleSetSource);

		// This is the only server-to-client channel, and its handler is in the client package.
		registrar.playToClient(MicroBlockSyncPayload.ID, MicroBlockSyncPayload.CODEC, ModNetworkingClient::handleSync);
	}
}
