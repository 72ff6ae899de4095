// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean shiftKeyDown;

    protected Entity(Level level) { this.level = level; }
    public Level level() { return level; }
    public Vec3 position() { return position; }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** A standing player's eyes are 1.62 blocks above its feet. */
    public Vec3 getEyePosition() { return position.add(0, 1.62, 0); }
    /**
     * Unlike Minecraft, shift does not lower getEyePosition; a crouching player's eyes sit at
     * 1.27.
     */
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public void sendSystemMessage(Component message) {
    }
}
