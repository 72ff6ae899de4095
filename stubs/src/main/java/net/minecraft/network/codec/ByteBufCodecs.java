// Stand-in for Minecraft's ByteBufCodecs: UTF-8 strings behind their byte length.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
        (buf, text) -> {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // The length is a plain 4-byte int here; Minecraft writes a VarInt.
            buf.writeInt(bytes.length);
            buf.writeBytes(bytes);
        },
        buf -> buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString());
}
