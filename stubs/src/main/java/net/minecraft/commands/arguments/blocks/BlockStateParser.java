// Stand-in for Minecraft's BlockStateParser: block states in command syntax, such as minecraft:stone_stairs[facing=east,half=top].
package net.minecraft.commands.arguments.blocks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateParser {
    public static BlockResult parseForBlock(HolderLookup<Block> lookup, String input, boolean allowNbt) throws CommandSyntaxException {
        int end = 0;
        while (end < input.length() && "abcdefghijklmnopqrstuvwxyz0123456789_-.:/".indexOf(input.charAt(end)) >= 0) {
            end++;
        }
        String id = input.substring(0, end);
        Optional<Block> block = lookup.get(ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(id)));
        if (id.isEmpty() || block.isEmpty()) {
            throw new CommandSyntaxException("Unknown block type '" + id + "'");
        }
        BlockState state = block.get().defaultBlockState();
        Map<String, String> properties = new LinkedHashMap<>();
        String rest = input.substring(end);
        if (rest.startsWith("[")) {
            int close = rest.indexOf(']');
            if (close < 0) {
                throw new CommandSyntaxException("Expected closing ] for block state properties");
            }
            for (String pair : rest.substring(1, close).split(",")) {
                if (pair.isBlank()) {
                    continue;
                }
                String[] keyValue = pair.split("=", 2);
                String name = keyValue[0].trim();
                String value = keyValue.length < 2 ? "" : keyValue[1].trim();
                BlockState changed = state.trySetValue(name, value);
                if (changed == null) {
                    throw new CommandSyntaxException("Block " + id + " does not accept '" + value + "' for property '" + name + "'");
                }
                properties.put(name, value);
                state = changed;
            }
            rest = rest.substring(close + 1);
        }
        if (!rest.isEmpty()) {
            // With allowNbt false, block entity data is trailing input like any other.
            throw new CommandSyntaxException(allowNbt ? "Block entity data is not supported here" : "Unexpected trailing input '" + rest + "'");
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
