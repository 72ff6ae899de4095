// Stand-in for Minecraft's CompoundTag: strings, int arrays, lists and compounds, written as tagged bytes.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag) instanceof Tag old ? old : null;
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        tags.put(key, value);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public int[] getIntArray(String key) {
        return tags.get(key) instanceof int[] value ? value : new int[0];
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type) ? list : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof Tag tag ? tag.copy() : value instanceof int[] array ? array.clone() : value));
        return copy;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            writeValue(output, entry.getKey(), entry.getValue());
        }
        output.writeByte(0);
    }

    static void writeValue(DataOutput output, String name, Object value) throws IOException {
        output.writeByte(value instanceof Tag tag ? tag.getId() : value instanceof String ? TAG_STRING : TAG_INT_ARRAY);
        output.writeUTF(name);
        if (value instanceof Tag tag) {
            tag.write(output);
        } else if (value instanceof String text) {
            output.writeUTF(text);
        } else {
            output.writeInt(((int[]) value).length);
            for (int i : (int[]) value) {
                output.writeInt(i);
            }
        }
    }

    public static CompoundTag read(DataInput input) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = input.readByte(); type != 0; type = input.readByte()) {
            String name = input.readUTF();
            tag.tags.put(name, readValue(input, type));
        }
        return tag;
    }

    static Object readValue(DataInput input, byte type) throws IOException {
        if (type == TAG_STRING) {
            return input.readUTF();
        } else if (type == TAG_LIST) {
            ListTag list = new ListTag();
            for (byte t = input.readByte(); t != 0; t = input.readByte()) {
                input.readUTF();
                list.add((Tag) readValue(input, t));
            }
            return list;
        } else if (type == TAG_COMPOUND) {
            return read(input);
        }
        int[] array = new int[input.readInt()];
        for (int i = 0; i < array.length; i++) {
            array[i] = input.readInt();
        }
        return array;
    }
}
