// Stand-in for Minecraft's CreativeModeTabs: the vanilla tabs' keys.
package net.minecraft.world.item;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

/**
 * Lists ten tabs; Minecraft also has hotbar, search, operator and inventory tabs.
 */
public class CreativeModeTabs {
    public static final List<ResourceKey<CreativeModeTab>> VANILLA_TABS = Stream.of("building_blocks", "colored_blocks", "natural_blocks",
            "functional_blocks", "redstone_blocks", "tools_and_utilities", "combat", "food_and_drinks", "ingredients", "spawn_eggs")
        .map(name -> ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name))).toList();
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = VANILLA_TABS.get(5);
}
