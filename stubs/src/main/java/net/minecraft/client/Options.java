// Stand-in for Minecraft's Options: the registered key mappings and the hidden-HUD switch.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    public KeyMapping[] keyMappings = new KeyMapping[0];
}
