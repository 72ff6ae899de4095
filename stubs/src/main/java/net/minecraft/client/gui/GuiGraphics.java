// Stand-in for Minecraft's GuiGraphics: records each string drawn, for the stand-in game to print.
package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        String string = text.getString();
        drawn.add(String.format("\"%s\" at (%d, %d) colour %08X", string, x, y, color));
        return x + font.width(string);
    }

    public List<String> drawn() { return drawn; }
}
