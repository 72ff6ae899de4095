// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer view with the game's extra writers and readers.
package net.minecraft.network;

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

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    /** The stand-in writes compounds only. */
    public FriendlyByteBuf writeNbt(Tag tag) {
        ((CompoundTag) tag).write(new ByteBufOutputStream(this));
        return this;
    }

    public CompoundTag readNbt() { return CompoundTag.read(new ByteBufInputStream(this)); }
}
