package com.altevel.microblocks.client.render;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One face of a filled cell that borders an empty cell or the outside of the block.
 */
public record VisibleFace(int x, int y, int z, Direction direction, BlockState state) {
}
