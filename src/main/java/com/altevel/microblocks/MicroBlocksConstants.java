package com.altevel.microblocks;

/**
 * Constants shared across the mod.
 */
public final class MicroBlocksConstants {
    /**
     * Namespace of the mod's registers, payload ids and event subscriptions.
     */
    public static final String MOD_ID = "detailledblocks";

    private MicroBlocksConstants() {
    }
}
