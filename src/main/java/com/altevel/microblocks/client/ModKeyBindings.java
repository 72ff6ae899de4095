/*
 * Defines the five key mappings of the tool in one shared category, as static fields that
 * MicroBlocksClient registers and MicroBlocksClientEvents polls each tick. The default keys are R,
 * B, G and H, and the previous-mode mapping starts unbound.
 */
package com.altevel.microblocks.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import org.lwjgl.glfw.GLFW;

/**
 * Client keys for the tool: mode cycling, opening the picker and the quick
 * actions.
 */
@OnlyIn(Dist.CLIENT)
public final class ModKeyBindings {
    /**
     * Translation key that groups the five mappings under one heading in the controls screen.
     */
    private static final String CATEGORY = "key.categories.detailledblocks";

    public static final KeyMapping CYCLE_MODE_NEXT = new KeyMapping(
        "key.detailledblocks.cycle_mode_next",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_R,
        CATEGORY
    );

    /**
     * The UNKNOWN value leaves this mapping unbound until the player picks a key, so by default
     * only the next-mode key cycles.
     */
    public static final KeyMapping CYCLE_MODE_PREVIOUS = new KeyMapping(
        "key.detailledblocks.cycle_mode_previous",
        InputConstants.Type.KEYSYM,
        InputConstants.UNKNOWN.getValue(),
        CATEGORY
    );

    public static final KeyMapping OPEN_PICKER = new KeyMapping(
        "key.detailledblocks.open_picker",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_B,
        CATEGORY
    );

    public static final KeyMapping QUICK_FILL = new KeyMapping(
        "key.detailledblocks.quick_fill",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_G,
        CATEGORY
    );

    public static final KeyMapping QUICK_CLEAR = new KeyMapping(
        "key.detailledblocks.quick_clear",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_H,
        CATEGORY
    );

    private ModKeyBindings() {
    }

    /**
     * No-op that forces the class to load.
     */
    static void touch() {
    }
}
