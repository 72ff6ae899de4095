package com.altevel.microblocks.blockentity;

import com.altevel.microblocks.network.MicroBlockSyncPayload;
import com.altevel.microblocks.storage.MicroBlockContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Block entity that holds the micro cell container and handles the render and
 * collision updates and the network sync.
 */
public class MicroBlockEntity extends BlockEntity {
    /**
     * replaceContainer swaps this reference, while loadAdditional reads into the existing
     * instance.
     */
    private MicroBlockContainer container = new MicroBlockContainer();
    /**
     * Both flags start true so the first render and the first shape query always rebuild.
     */
    private boolean meshDirty = true;
    private VoxelShape cachedShape;
    private boolean shapeDirty = true;

    /**
     * Creates an empty entity of the registered type.
     *
     * @param pos position in the world
     * @param state state of the block that holds it
     */
    public MicroBlockEntity(BlockPos pos, BlockState state) {
        // The block-entity type must already be registered, or get() fails when any entity is
        // created.
        super(ModBlockEntities.MICRO_BLOCK.get(), pos, state);
    }

    /**
     * This is the live instance. Edits made through it leave the shape and mesh stale and unsynced
     * until replaceContainer or markDirtyAndSync runs.
     */
    public MicroBlockContainer container() {
        return container;
    }

    /**
     * Replaces the container with the result of a server operation, then marks the
     * entity as changed and broadcasts the change.
     *
     * @param newContainer the new container
     */
    public void replaceContainer(MicroBlockContainer newContainer) {
        this.container = newContainer;
        markDirtyAndSync(this.getBlockState());
    }

    /**
     * Replaces the container from a packet received on the client, without sending it
     * again (this avoids a network echo loop).
     *
     * @param newContainer the received container
     */
    public void replaceContainerFromNetwork(MicroBlockContainer newContainer) {
        // No sync or setChanged here, because the client must not send the state back.
        this.container = newContainer;
        this.meshDirty = true;
        this.shapeDirty = true;
    }

    /**
     * Tells whether the client mesh must be rebuilt.
     *
     * @return {@code true} if a rebuild is needed
     */
    public boolean isMeshDirty() {
        return this.meshDirty;
    }

    /**
     * Marks the current mesh as up to date after a client rebuild.
     */
    public void clearMeshDirty() {
        this.meshDirty = false;
    }

    /**
     * Returns the cached shape if nothing has changed since.
     *
     * @return the cached shape or {@code null}
     */
    public VoxelShape cachedShapeOrNull() {
        // Null tells computeShape to recompute and then call cacheShape.
        return this.shapeDirty ? null : this.cachedShape;
    }

    /**
     * Caches the selection shape computed by the block.
     *
     * @param shape the shape to keep until the container next changes
     */
    public void cacheShape(VoxelShape shape) {
        this.cachedShape = shape;
        this.shapeDirty = false;
    }

    /**
     * Marks the entity as changed and sends its whole state to the players tracking the chunk.
     */
    public void markDirtyAndSync(BlockState state) {
        this.meshDirty = true;
        this.shapeDirty = true;
        this.setChanged();
        // Only the server notifies clients; on the client only setChanged runs.
        if (this.level != null && !this.level.isClientSide) {
            // UPDATE_ALL both updates neighbours and sends the block to clients. The old and new
            // states are the same, so only the entity content changed.
            this.level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
            if (this.level instanceof ServerLevel serverLevel) {
                // The payload carries the whole container, not a delta, to every player tracking
                // this chunk.
                MicroBlockSyncPayload payload = new MicroBlockSyncPayload(worldPosition, container);
                PacketDistributor.sendToPlayersTrackingChunk(
                    serverLevel,
                    new ChunkPos(worldPosition),
                    payload
                );
            }
        }
    }

    /**
     * Saves the container with the world's data.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Container", this.container.writeNbt());
    }

    /**
     * Restores the container from the saved data and resets the caches.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Container")) {
            // Without a Container tag, the current contents are kept.
            this.container.readNbt(tag.getCompound("Container"));
        }
        // Caches are reset even when no tag was present.
        this.shapeDirty = true;
        this.meshDirty = true;
    }

    /**
     * Gives the initial update sent to a client when it starts tracking the entity.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Chunk-load data carries the container, so clients hold the cells before any sync payload
        // arrives.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.put("Container", this.container.writeNbt());
        return tag;
    }
}
