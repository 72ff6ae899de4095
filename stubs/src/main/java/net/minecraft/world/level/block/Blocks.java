// Stand-in for Minecraft's Blocks: the few vanilla blocks of the stand-in's world.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission()));
    public static final Block STONE = register("stone", Properties.of());
    public static final Block DIRT = register("dirt", Properties.of());
    public static final Block SHORT_GRASS = register("short_grass", Properties.of().replaceable().noCollission());
    public static final Block OAK_PLANKS = register("oak_planks", Properties.of());
    public static final Block STONE_STAIRS = register("stone_stairs", stairs());

    private static Block stairs() {
        Block stairs = new Block(Properties.of());
        // Only facing and half exist here; Minecraft's stairs also have shape and waterlogged
        // properties.
        stairs.stateValues.put("facing", List.of("north", "south", "west", "east"));
        stairs.stateValues.put("half", List.of("bottom", "top"));
        return stairs;
    }

    private static Block register(String name, Properties properties) {
        return register(name, new Block(properties));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
