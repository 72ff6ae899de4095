// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor STONE = new MapColor(11);

    public final int id;

    private MapColor(int id) {
        this.id = id;
    }
}
