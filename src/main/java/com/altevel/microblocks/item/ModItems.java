/*
 * Declares the item registry for this mod and the single tool item in it, limited to one per
 * stack, and adds that tool to the vanilla Tools & Utilities creative tab when the tab's contents
 * are built.
 */
package com.altevel.microblocks.item;

import com.altevel.microblocks.MicroBlocksConstants;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(Registries.ITEM, MicroBlocksConstants.MOD_ID);

    /**
     * The stack size of 1 fits the per-stack state kept in custom data, since mode, source and
     * clipboard travel with the single item.
     */
    public static final DeferredHolder<Item, MicroBlockToolItem> MICRO_BLOCK_TOOL = ITEMS.register(
        "micro_tool",
        () -> new MicroBlockToolItem(new Item.Properties().stacksTo(1)));

    private ModItems() {}

    /** Add the tool to the vanilla Tools & Utilities creative tab. */
    public static void onBuildCreativeModeTab(BuildCreativeModeTabContentsEvent event) {
        // The check is by tab key, so the tool is added only to that one tab and every other tab
        // event is ignored.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(MICRO_BLOCK_TOOL.get());
        }
    }
}
