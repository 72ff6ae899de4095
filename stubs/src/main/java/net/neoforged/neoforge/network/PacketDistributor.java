// Stand-in for NeoForge's PacketDistributor: payloads go through their codecs to the other side at once.
package net.neoforged.neoforge.network;

import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Game;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(PayloadRegistrar.TO_SERVER, true, payload, payloads);
    }

    /** The stand-in's one player tracks every chunk of its level. */
    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunkPos, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (Game.current().serverLevel() == level) {
            deliver(PayloadRegistrar.TO_CLIENT, false, payload, payloads);
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> direction, boolean toServer, CustomPacketPayload first, CustomPacketPayload... more) {
        for (int i = -1; i < more.length; i++) {
            CustomPacketPayload payload = i < 0 ? first : more[i];
            PayloadRegistrar.Registration<CustomPacketPayload> registration = (PayloadRegistrar.Registration<CustomPacketPayload>) direction.get(payload.type().id());
            if (registration == null) {
                throw new UnsupportedOperationException("Payload " + payload.type().id() + " has no handler in this direction");
            }
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
            // Each payload is encoded, decoded and handed to its handler inside this send call,
            // while NeoForge writes it to the connection and the receiving side handles it later.
            registration.codec().encode(buffer, payload);
            registration.handler().handle(registration.codec().decode(buffer), Game.current().payloadContext(toServer));
        }
    }
}
