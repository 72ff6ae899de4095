// Stand-in for Minecraft's CompoundTag: strings, int arrays, lists and compounds, written to bytes by Java serialization.
package net.minecraft.nbt;

import java.io.*;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return TAG_COMPOUND; }
    public Tag put(String key, Tag tag) { return tags.put(key, tag) instanceof Tag old ? old : null; }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        tags.put(key, value);
    }

    public boolean contains(String key) { return tags.containsKey(key); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public String getString(String key) { return tags.get(key) instanceof String value ? value : ""; }
    public int[] getIntArray(String key) { return tags.get(key) instanceof int[] value ? value : new int[0]; }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type) ? list : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(bytes);
        return read(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /**
     * The tag is written by Java serialization here, not in the NBT binary format that Minecraft's
     * CompoundTag writes, so game NBT readers cannot read these bytes.
     */
    public void write(OutputStream output) {
        try {
            new ObjectOutputStream(output).writeObject(this);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static CompoundTag read(InputStream input) {
        try {
            return (CompoundTag) new ObjectInputStream(input).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Unreadable tag", e);
        }
    }
}
