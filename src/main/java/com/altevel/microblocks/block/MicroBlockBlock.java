package com.altevel.microblocks.block;

import com.mojang.serialization.MapCodec;
import com.altevel.microblocks.blockentity.MicroBlockEntity;
import com.altevel.microblocks.storage.MicroBlockContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A micro block that holds 512 independent cells and shows a shape limited to the
 * cells that are actually filled.
 */
public class MicroBlockBlock extends BaseEntityBlock {
    /**
     * Creates the block with the given properties.
     *
     * @param settings the block's properties
     */
    public MicroBlockBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    /**
     * Rebuilds the block from its properties alone; cell occupancy lives in the entity, not in the
     * block state.
     */
    public static final MapCodec<MicroBlockBlock> CODEC = simpleCodec(MicroBlockBlock::new);

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Creates the block's entity.
     *
     * @param pos the block's position
     * @param state the block's state
     * @return the micro block entity
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MicroBlockEntity(pos, state);
    }

    /**
     * Asks the engine to draw the block as an animated block entity.
     *
     * @param state the block's current state
     * @return the block-entity render shape
     */
    @Override
    public RenderShape getRenderShape(BlockState state) {
        // All drawing goes to the block-entity renderer, so no baked block model is used for this
        // block.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    /**
     * Computes the outline shape from the filled micro cells.
     *
     * @param state the block's state
     * @param world the world view
     * @param pos the block's position
     * @param context the selection context
     * @return the union of the filled cell boxes
     */
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Outline and collision share computeShape, so one cached shape serves both queries.
        return computeShape(world, pos);
    }

    /**
     * Uses the same shape for collisions, so that the player bumps into the cells
     * that are there.
     *
     * @param state the block's state
     * @param world the world view
     * @param pos the block's position
     * @param context the selection context
     * @return the collision shape
     */
    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return computeShape(world, pos);
    }

    /**
     * Builds the combined shape, skipping the walk over the empty cells when it is not
     * needed.
     *
     * @param world the world view
     * @param pos the block's position
     * @return the cached or recomputed shape
     */
    private VoxelShape computeShape(BlockGetter world, BlockPos pos) {
        // When the entity is absent or of another type, the block acts as a full cube.
        BlockEntity be = world.getBlockEntity(pos);
        if (be instanceof MicroBlockEntity microEntity) {
            // Stays valid until the entity raises its shape-dirty flag on any container change or
            // load.
            VoxelShape cached = microEntity.cachedShapeOrNull();
            if (cached != null) {
                return cached;
            }
            MicroBlockContainer container = microEntity.container();
            VoxelShape shape;
            // These shortcuts avoid up to 512 box unions for the all-empty and all-full cases.
            if (container.isCompletelyEmpty()) {
                shape = Shapes.empty();
            } else if (container.isCompletelyFull()) {
                shape = Shapes.block();
            } else {
                // Eight cells per axis gives 512 cells, each 1/8 = 0.125 block wide. Cell (1,0,7)
                // spans x 0.125 to 0.25, y 0 to 0.125 and z 0.875 to 1.0.
                int size = MicroBlockContainer.SIZE;
                double unit = 1.0D / size;
                VoxelShape union = Shapes.empty();
                for (int x = 0; x < size; x++) {
                    for (int y = 0; y < size; y++) {
                        for (int z = 0; z < size; z++) {
                            if (!container.isEmpty(x, y, z)) {
                                VoxelShape cube = Shapes.box(x * unit, y * unit, z * unit, (x + 1) * unit, (y + 1) * unit, (z + 1) * unit);
                                // The shape is merged cell by cell. Its cost grows with the number
                                // of occupied cells, which is why the result is cached.
                                union = Shapes.or(union, cube);
                            }
                        }
                    }
                }
                // An empty union maps to the shared empty shape. optimize merges adjacent boxes so
                // later collision tests handle fewer boxes.
                shape = union.isEmpty() ? Shapes.empty() : union.optimize();
            }
            // This is stored before returning so the next query on an unchanged container skips
            // the loop.
            microEntity.cacheShape(shape);
            return shape;
        }
        // Full-cube fallback for any entity that is not a MicroBlockEntity.
        return Shapes.block();
    }

    /**
     * The block emits no analog signal here.
     */
    @Override
    public boolean hasAnalogOutputSignal(BlockState state) {
        return false;
    }

    /**
     * Keeps one neutral state that stands for every possible occupancy.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // There is only one state. Every occupancy pattern is held by the entity's container.
        return this.defaultBlockState();
    }

    /**
     * No ticker is needed.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level world, BlockState state, BlockEntityType<T> type) {
        // Null means the entity never ticks; changes arrive only through replace calls and network
        // payloads.
        return null;
    }
}
