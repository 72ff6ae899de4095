// Stand-in for Minecraft's BlockState: a block and one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.*;

public final class BlockState {
    private final Block block;
    private final Map<String, String> values;

    public BlockState(Block block, Map<String, String> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean isAir() { return block.properties.isAir; }
    public boolean canBeReplaced() { return block.properties.replaceable; }
    public Map<String, String> getValues() { return new TreeMap<>(values); }

    /** This state with one property changed, or null when the block has no such property or value. */
    public BlockState trySetValue(String property, String value) {
        List<String> allowed = block.getPossibleValues(property);
        // For a property the block lacks, Minecraft's trySetValue returns the same state
        // unchanged; this one returns null.
        if (allowed == null || !allowed.contains(value)) {
            return null;
        }
        Map<String, String> changed = new TreeMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return block.getShape(this, level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    @Override
    public boolean equals(Object o) {
        // States here are rebuilt on each change, so compare them with equals; Minecraft keeps one
        // shared instance per state.
        return o instanceof BlockState other && other.block == block && other.values.equals(values);
    }

    @Override
    public int hashCode() { return System.identityHashCode(block) * 31 + values.hashCode(); }
}
