// Stand-in for Minecraft's CreativeModeTab: the stand-in knows tabs by key alone.
package net.minecraft.world.item;

public class CreativeModeTab {
}
