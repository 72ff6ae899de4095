// Stand-in for Minecraft's Coordinates: three absolute or ~relative values.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class Coordinates {
    private final boolean[] relative = new boolean[3];
    private final double[] values = new double[3];

    Coordinates(String[] parts) throws CommandSyntaxException {
        for (int i = 0; i < 3; i++) {
            relative[i] = parts[i].startsWith("~");
            String number = relative[i] ? parts[i].substring(1) : parts[i];
            try {
                values[i] = relative[i] ? (number.isEmpty() ? 0 : Double.parseDouble(number)) : Integer.parseInt(number);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid coordinate '" + parts[i] + "'");
            }
        }
    }

    public BlockPos getBlockPos(CommandSourceStack source) {
        Vec3 at = source.getPosition();
        double[] origin = {at.x, at.y, at.z};
        double[] world = new double[3];
        for (int i = 0; i < 3; i++) {
            world[i] = relative[i] ? origin[i] + values[i] : values[i];
        }
        return BlockPos.containing(world[0], world[1], world[2]);
    }
}
