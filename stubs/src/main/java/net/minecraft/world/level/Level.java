// Stand-in for Minecraft's Level: a flat world (stone below y 63, dirt at 63, air above) and what was set in it.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockGetter {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> states = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        if (state != null) {
            return state;
        }
        return (pos.getY() < 63 ? Blocks.STONE : pos.getY() == 63 ? Blocks.DIRT : Blocks.AIR).defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Replaces the block; a block entity goes with its block and a new one comes with an entity block. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        states.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
                if (blockEntity != null) {
                    blockEntity.setLevel(this);
                    blockEntities.put(pos, blockEntity);
                }
            }
        }
        return true;
    }

    public abstract void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags);

    public boolean isLoaded(BlockPos pos) { return pos.getY() >= -64 && pos.getY() < 320; }

    /** A single-player world has no spawn protection. */
    public boolean mayInteract(Player player, BlockPos pos) { return true; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    /** The stand-in game reads these two. */
    public Map<BlockPos, BlockState> changedStates() { return states; }
    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }
}
