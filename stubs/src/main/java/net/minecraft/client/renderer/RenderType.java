// Stand-in for Minecraft's RenderType: named only.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType LINES = new RenderType("lines");

    private final String name;

    private RenderType(String name) { this.name = name; }
    public static RenderType cutout() { return CUTOUT; }
    public static RenderType lines() { return LINES; }

    @Override
    public String toString() { return name; }
}
