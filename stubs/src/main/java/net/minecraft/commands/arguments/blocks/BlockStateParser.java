// Stand-in for Minecraft's BlockStateParser: block states in command syntax.
package net.minecraft.commands.arguments.blocks;

import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateParser {
    private static final Pattern SYNTAX = Pattern.compile("([a-z0-9_.:/-]*)(?:\\[([^\\]]*)\\])?(.*)", Pattern.DOTALL);

    /** Block entity data is not supported: anything after the properties is an error. */
    public static BlockResult parseForBlock(HolderLookup<Block> lookup, String input, boolean allowNbt) throws CommandSyntaxException {
        // The allowNbt argument is never read; the game allows data after the properties when it
        // is true.
        Matcher parts = SYNTAX.matcher(input);
        parts.matches();
        String id = parts.group(1);
        Block block = lookup.get(ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(id)))
            .orElseThrow(() -> new CommandSyntaxException("Unknown block type '" + id + "'"));
        BlockState state = block.defaultBlockState();
        Map<String, String> properties = new LinkedHashMap<>();
        // A property named twice is applied twice here, the later value winning, where the game
        // rejects the duplicate.
        for (String pair : parts.group(2) == null ? new String[0] : parts.group(2).split(",")) {
            String[] keyValue = (pair + "= ").split("=");
            BlockState changed = state.trySetValue(keyValue[0].trim(), keyValue[1].trim());
            if (changed == null) {
                throw new CommandSyntaxException("Block " + id + " does not accept '" + pair.trim() + "'");
            }
            properties.put(keyValue[0].trim(), keyValue[1].trim());
            state = changed;
        }
        if (!parts.group(3).isEmpty()) {
            throw new CommandSyntaxException("Unexpected trailing input '" + parts.group(3) + "'");
        }
        return new BlockResult(state, properties, null);
    }

    public static String serialize(BlockState state) {
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        Map<String, String> values = state.getValues();
        return values.isEmpty() ? id : id + values.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]"));
    }

    public record BlockResult(BlockState blockState, Map<String, String> properties, CompoundTag nbt) {
    }
}
