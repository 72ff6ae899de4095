// Stand-in for Minecraft's Screen: holds its widgets for the stand-in game to type into and click.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<Object> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }
    public Component getTitle() { return title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {
    }

    /**
     * The game requires a widget that is a renderable listener; any object is accepted here.
     */
    protected <T> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<?> children() { return children; }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
