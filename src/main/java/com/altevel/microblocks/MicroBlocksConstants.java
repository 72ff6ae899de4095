package com.altevel.microblocks;

/**
 * Constants shared across the mod.
 */
public final class MicroBlocksConstants {
    /**
     * Namespace passed to the block and block-entity registers and to event subscription.
     */
    public static final String MOD_ID = "detailledblocks";

    private MicroBlocksConstants() {
    }
}
