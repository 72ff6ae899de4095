// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return TAG_LIST;
    }

    /** The type of the elements; an empty list has none. */
    public int getElementType() {
        return isEmpty() ? 0 : get(0).getId();
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(getElementType());
        output.writeInt(size());
        for (Tag tag : this) {
            tag.write(output);
        }
    }

    static ListTag read(DataInput input) throws IOException {
        byte type = input.readByte();
        int size = input.readInt();
        ListTag list = new ListTag();
        for (int i = 0; i < size; i++) {
            list.add((Tag) CompoundTag.readValue(input, type));
        }
        return list;
    }
}
