// Stand-in for NeoForge's PacketDistributor: encodes each payload with its registered codec and hands the decoded copy to the other side's handler at once.
package net.neoforged.neoforge.network;

import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Game;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(PayloadRegistrar.TO_SERVER, payload, Game.current().payloadContext(true));
        for (CustomPacketPayload more : payloads) {
            deliver(PayloadRegistrar.TO_SERVER, more, Game.current().payloadContext(true));
        }
    }

    /** The stand-in's one player tracks every chunk of its level. */
    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunkPos, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        IPayloadContext client = Game.current().payloadContext(false);
        if (Game.current().serverLevel() != level) {
            return;
        }
        deliver(PayloadRegistrar.TO_CLIENT, payload, client);
        for (CustomPacketPayload more : payloads) {
            deliver(PayloadRegistrar.TO_CLIENT, more, client);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> direction, T payload, IPayloadContext context) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) direction.get(payload.type().id());
        if (registration == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " has no handler in this direction");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
        registration.codec().encode(buffer, payload);
        registration.handler().handle(registration.codec().decode(buffer), context);
    }
}
