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
 * Entite de bloc portant le conteneur de micro-cellules et gerant les mises a jour de
 * rendu/collision ainsi que la synchronisation reseau.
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
     * Cree une entite vide associee au type enregistre.
     *
     * @param pos position dans le monde
     * @param state etat du bloc porteur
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
     * Remplace le contenu du conteneur par le resultat d'une operation serveur, puis
     * marque l'entite comme modifiee et diffuse le changement.
     *
     * @param newContainer nouvelle version du conteneur
     */
    public void replaceContainer(MicroBlockContainer newContainer) {
        this.container = newContainer;
        markDirtyAndSync(this.getBlockState());
    }

    /**
     * Remplace le conteneur a partir d'un paquet recu cote client, sans declencher de nouvel
     * envoi (evite une boucle d'echo reseau).
     *
     * @param newContainer conteneur recu
     */
    public void replaceContainerFromNetwork(MicroBlockContainer newContainer) {
        // No sync or setChanged here, because the client must not send the state back.
        this.container = newContainer;
        this.meshDirty = true;
        this.shapeDirty = true;
    }

    /**
     * Indique si le maillage client doit etre recalcule.
     *
     * @return {@code true} si une reconstruction est requise
     */
    public boolean isMeshDirty() {
        return this.meshDirty;
    }

    /**
     * Marque le maillage actuel comme a jour apres une reconstruction client.
     */
    public void clearMeshDirty() {
        this.meshDirty = false;
    }

    /**
     * Retourne la forme mise en cache s'il n'y a pas eu de modification entre-temps.
     *
     * @return forme memorisee ou {@code null}
     */
    public VoxelShape cachedShapeOrNull() {
        // Null tells computeShape to recompute and then call cacheShape.
        return this.shapeDirty ? null : this.cachedShape;
    }

    /**
     * Memorise la forme de selection calculee par le bloc.
     *
     * @param shape forme a conserver jusqu'au prochain changement du conteneur
     */
    public void cacheShape(VoxelShape shape) {
        this.cachedShape = shape;
        this.shapeDirty = false;
    }

    /**
     * Marque l'entite comme modifiee et diffuse l'etat complet aux joueurs suivant le chunk.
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
     * Sauvegarde le conteneur dans les donnees persistantes du monde.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Container", this.container.writeNbt());
    }

    /**
     * Restaure le conteneur depuis les donnees persistantes et reinitialise les caches.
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
     * Fournit la mise a jour initiale envoyee au client lors du suivi de l'entite.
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
