// Stand-in for Minecraft's CompoundTag: strings, int arrays, lists and compounds, written as tagged bytes.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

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

    /** The list under key when its elements are of the given type (or it is empty), else a new empty list. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type) ? list : new ListTag();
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
            Object value = entry.getValue();
            output.writeByte(value instanceof Tag tag ? tag.getId() : value instanceof String ? TAG_STRING : TAG_INT_ARRAY);
            output.writeUTF(entry.getKey());
            if (value instanceof Tag tag) {
                tag.write(output);
            } else if (value instanceof String text) {
                output.writeUTF(text);
            } else {
                int[] array = (int[]) value;
                output.writeInt(array.length);
                for (int i : array) {
                    output.writeInt(i);
                }
            }
        }
        output.writeByte(0);
    }

    public static CompoundTag read(DataInput input) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = input.readByte(); type != 0; type = input.readByte()) {
            String key = input.readUTF();
            tag.tags.put(key, readValue(input, type));
        }
        return tag;
    }

    static Object readValue(DataInput input, byte type) throws IOException {
        switch (type) {
            case TAG_STRING:
                return input.readUTF();
            case TAG_LIST:
                return ListTag.read(input);
            case TAG_COMPOUND:
                return read(input);
            case TAG_INT_ARRAY:
                int[] array = new int[input.readInt()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = input.readInt();
                }
                return array;
            default:
                throw new IOException("Unknown tag type " + type);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && other.tags.keySet().equals(tags.keySet())
            && tags.keySet().stream().allMatch(k -> java.util.Objects.deepEquals(tags.get(k), other.tags.get(k)));
    }

    @Override
    public int hashCode() {
        return tags.keySet().hashCode();
    }
}
