// Stand-in for Minecraft's NBT Tag.
package net.minecraft.nbt;

import java.io.*;

public interface Tag {
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    byte getId();

    Tag copy();

    void write(DataOutput output) throws IOException;
}
