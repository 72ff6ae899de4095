// Stand-in for Minecraft's BlockPosArgument: whole numbers, or ~ with an optional offset.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<Coordinates> {
    public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        boolean[] relative = new boolean[3];
        double[] values = new double[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0 && (!reader.canRead() || reader.peek() != ' ')) {
                throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
            }
            reader.setCursor(reader.getCursor() + (i > 0 ? 1 : 0));
            String word = reader.readUnquotedString();
            relative[i] = word.startsWith("~");
            try {
                // Local ^ coordinates, which the game accepts, fail here as invalid.
                values[i] = relative[i] ? (word.length() == 1 ? 0 : Double.parseDouble(word.substring(1))) : Integer.parseInt(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid coordinate '" + word + "'");
            }
        }
        return new Coordinates(relative, values);
    }
}
