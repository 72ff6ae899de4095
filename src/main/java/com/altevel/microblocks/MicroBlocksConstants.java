package com.altevel.microblocks;

/**
 * Constantes partagees du mod.
 */
public final class MicroBlocksConstants {
    /**
     * Namespace passed to the block and block-entity registers and to event subscription.
     */
    public static final String MOD_ID = "detailledblocks";

    private MicroBlocksConstants() {
    }
}
