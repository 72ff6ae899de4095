// Stand-in for Minecraft's Coordinates: three absolute or ~relative values.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Lacks Minecraft's ^local coordinates; only absolute and ~relative.
 */
public record Coordinates(boolean[] relative, double[] values) {
    public BlockPos getBlockPos(CommandSourceStack source) {
        Vec3 at = source.getPosition();
        double[] origin = {at.x, at.y, at.z};
        for (int i = 0; i < 3; i++) {
            origin[i] = relative[i] ? origin[i] + values[i] : values[i];
        }
        return BlockPos.containing(origin[0], origin[1], origin[2]);
    }
}
