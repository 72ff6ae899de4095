/*
 * Lists the tool's nine modes with their translation keys, and steps forward or back through them
 * with wraparound in declaration order. `MicroToolStateHelper` stores modes by constant name, so
 * renaming a constant makes stacks saved under the old name read back as PLACE.
 */
package com.altevel.microblocks.item;

/**
 * Functional modes of the handheld micro block tool, each with its
 * translation key; modes cycle in declaration order.
 */
public enum MicroToolMode {
    PLACE("detailledblocks.mode.place"),
    REMOVE("detailledblocks.mode.remove"),
    PICK("detailledblocks.mode.pick"),
    ROTATE("detailledblocks.mode.rotate"),
    MIRROR_X("detailledblocks.mode.mirror_x"),
    MIRROR_Z("detailledblocks.mode.mirror_z"),
    COPY("detailledblocks.mode.copy"),
    PASTE("detailledblocks.mode.paste"),
    FILL("detailledblocks.mode.fill");

    /**
     * Used as the display text key for the mode.
     */
    private final String translationKey;

    MicroToolMode(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return this.translationKey;
    }

    /**
     * Wraps past the last constant: FILL, with ordinal 8, gives (8 + 1) % 9 = 0, which is PLACE.
     */
    public MicroToolMode next() {
        MicroToolMode[] values = values();
        return values[(this.ordinal() + 1) % values.length];
    }

    /**
     * Adds the length before the modulo so that the result is never negative: PLACE gives (0 − 1 +
     * 9) % 9 = 8, which is FILL.
     */
    public MicroToolMode previous() {
        MicroToolMode[] values = values();
        return values[(this.ordinal() - 1 + values.length) % values.length];
    }
}
