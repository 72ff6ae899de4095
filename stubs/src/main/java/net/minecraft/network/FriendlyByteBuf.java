// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer view with the game's extra writers and readers.
package net.minecraft.network;

import java.io.*;

import io.netty.buffer.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeLong(pos.asLong());
        return this;
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }

    public FriendlyByteBuf writeNbt(Tag tag) {
        try (DataOutputStream out = new DataOutputStream(new ByteBufOutputStream(this))) {
            out.writeByte(tag == null ? 0 : tag.getId());
            if (tag != null) {
                tag.write(out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag readNbt() {
        try (DataInputStream in = new DataInputStream(new ByteBufInputStream(this))) {
            byte type = in.readByte();
            if (type != Tag.TAG_COMPOUND && type != 0) {
                throw new IOException("Root tag must be a compound, not type " + type);
            }
            return type == 0 ? null : CompoundTag.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
