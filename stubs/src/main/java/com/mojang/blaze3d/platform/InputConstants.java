// Stand-in for Minecraft's InputConstants: keys by their GLFW code.
package com.mojang.blaze3d.platform;

import java.util.*;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    public static Key getKey(int keyCode, int scanCode) { return Type.KEYSYM.getOrCreate(keyCode); }

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) { return keys.computeIfAbsent(value, v -> new Key(v)); }
    }

    public static final class Key {
        private final int value;

        private Key(int value) { this.value = value; }
        public int getValue() { return value; }

        public Component getDisplayName() {
            // GLFW codes of letters and digits are their ASCII characters.
            return value < 0 ? Component.translatable("key.keyboard.unknown") : Component.literal(String.valueOf((char) value));
        }
    }
}
