/*
 * Handles the client side of the micro block tool through the tick, level-render and GUI-render
 * events. Each tick first calls ModNetworkingClient.tryApplyPending, then drains the key presses
 * queued since the last tick. While the tool is in either hand, each press becomes a server
 * payload or opens the picker screen. The GUI handler draws a three-line overlay read from the
 * held stack, and the level-render handler passes outline drawing on to MicroBlockOutlineRenderer.
 */
package com.altevel.microblocks.client;

import com.altevel.microblocks.MicroBlocksConstants;
import com.altevel.microblocks.client.network.ModNetworkingClient;
import com.altevel.microblocks.client.render.MicroBlockOutlineRenderer;
import com.altevel.microblocks.client.screen.MicroBlockPickerScreen;
import com.altevel.microblocks.item.MicroBlockToolItem;
import com.altevel.microblocks.item.MicroToolMode;
import com.altevel.microblocks.item.MicroToolStateHelper;
import com.altevel.microblocks.network.CycleModePayload;
import com.altevel.microblocks.network.QuickClearPayload;
import com.altevel.microblocks.network.QuickFillPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Handles the client side of the micro blocks: sending the configured keys and drawing
 * the help overlay and the placement outline.
 */
@EventBusSubscriber(modid = MicroBlocksConstants.MOD_ID, value = Dist.CLIENT)
public final class MicroBlocksClientEvents {
    private MicroBlocksClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ModNetworkingClient.tryApplyPending();
        handleKeyBindings();
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        MicroBlockOutlineRenderer.onRenderLevelStage(event);
    }

    /**
     * Draws an overlay in the bottom left with the active mode, the source and a reminder
     * of the cycle key (its label comes from the mapping).
     */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft client = Minecraft.getInstance();
        // With no player there is no world to draw over, and hideGui is the option that hides the
        // whole HUD, so the overlay follows it.
        if (client.player == null || client.options.hideGui) {
            return;
        }
        ItemStack stack = client.player.getItemInHand(InteractionHand.MAIN_HAND);
        // The main hand wins, because the off hand is read only when the main hand holds no tool;
        // with tools in both hands the overlay shows the main hand's mode and source.
        if (!(stack.getItem() instanceof MicroBlockToolItem)) {
            stack = client.player.getItemInHand(InteractionHand.OFF_HAND);
            if (!(stack.getItem() instanceof MicroBlockToolItem)) {
                return;
            }
        }

        MicroToolMode mode = MicroToolStateHelper.getMode(stack);
        Component line1 = Component.translatable(
            "detailledblocks.hud.mode",
            Component.translatable(mode.translationKey())
        );
        Component line2 = Component.translatable(
            "detailledblocks.hud.source",
            MicroToolStateHelper.getSourceState(stack).getBlock().getName()
        );
        // Reads the mapping's current label, so a rebound key shows its new name.
        Component line3 = Component.translatable(
            "detailledblocks.hud.cycle_key",
            ModKeyBindings.CYCLE_MODE_NEXT.getTranslatedKeyMessage()
        );

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int x = 6;
        // The three lines sit 12 pixels apart, starting 52 scaled pixels above the bottom; on a
        // GUI 240 pixels high they are drawn at 188, 200 and 212.
        int y = client.getWindow().getGuiScaledHeight() - 52;
        // The colours are ARGB with full alpha: white for the mode, grey for the source and light
        // blue for the key hint, and false turns the text shadow off.
        guiGraphics.drawString(client.font, line1, x, y, 0xFFFFFFFF, false);
        guiGraphics.drawString(client.font, line2, x, y + 12, 0xFFAAAAAA, false);
        guiGraphics.drawString(client.font, line3, x, y + 24, 0xFF77AAFF, false);
    }

    /**
     * Polls the configured keys; they act only while the tool is held.
     */
    private static void handleKeyBindings() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }

        // consumeClick returns true once for each queued press, so the loop handles every press
        // since the last tick; presses made without the tool are still consumed and dropped rather
        // than left to pile up.
        while (ModKeyBindings.CYCLE_MODE_NEXT.consumeClick()) {
            if (isHoldingTool(client)) {
                // true asks for the next mode and false asks for the previous one.
                PacketDistributor.sendToServer(new CycleModePayload(true));
            }
        }

        while (ModKeyBindings.CYCLE_MODE_PREVIOUS.consumeClick()) {
            if (isHoldingTool(client)) {
                PacketDistributor.sendToServer(new CycleModePayload(false));
            }
        }

        while (ModKeyBindings.OPEN_PICKER.consumeClick()) {
            if (isHoldingTool(client)) {
                // Several queued presses in one tick each set a new picker screen, and the last
                // one stays open.
                client.setScreen(new MicroBlockPickerScreen());
            }
        }

        while (ModKeyBindings.QUICK_FILL.consumeClick()) {
            // Only a block under the crosshair counts, and a miss or an entity hit drops the
            // press; only the block position is sent, not the face.
            if (isHoldingTool(client)
                && client.hitResult instanceof BlockHitResult hit
                && hit.getType() == HitResult.Type.BLOCK) {
                PacketDistributor.sendToServer(new QuickFillPayload(hit.getBlockPos()));
            }
        }

        while (ModKeyBindings.QUICK_CLEAR.consumeClick()) {
            if (isHoldingTool(client)
                && client.hitResult instanceof BlockHitResult hit
                && hit.getType() == HitResult.Type.BLOCK) {
                PacketDistributor.sendToServer(new QuickClearPayload(hit.getBlockPos()));
            }
        }
    }

    /**
     * Either hand counts here, while the overlay prefers the main hand's stack.
     */
    private static boolean isHoldingTool(Minecraft client) {
        return client.player.getItemInHand(InteractionHand.MAIN_HAND).getItem() instanceof MicroBlockToolItem
            || client.player.getItemInHand(InteractionHand.OFF_HAND).getItem() instanceof MicroBlockToolItem;
    }
}
