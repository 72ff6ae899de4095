/*
 * Renders a micro block entity as one cutout quad for each face of a filled cell that touches an
 * empty cell or the edge of the grid. Each quad uses the particle sprite of that cell's block
 * state. The face list is cached in a per-entity state kept in a weak map. It is rebuilt only when
 * the entity reports its mesh as dirty, and the dirty flag is cleared right after, so the rebuild
 * and the clear must stay together. The texture coordinates come from the position inside the
 * block, so cells of one state tile like a full block would.
 */
package com.altevel.microblocks.client.render;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.altevel.microblocks.blockentity.MicroBlockEntity;
import com.altevel.microblocks.storage.MicroBlockContainer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws each visible cell face as one quad with the cell state's particle sprite.
 */
public class MicroBlockRenderer implements BlockEntityRenderer<MicroBlockEntity> {
    /**
     * Corners of each face of a unit cube, in Direction order, counter-clockwise seen from outside.
     */
    private static final int[][] CORNERS = {
        {0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1},
        {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
        {0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0},
        {0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1},
        {0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0},
        {1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1}
    };

    /**
     * Weak keys let the state go with its unloaded block entity.
     */
    private final Map<MicroBlockEntity, MicroBlockRenderState> states = new WeakHashMap<>();

    public MicroBlockRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(MicroBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The state is created on first sight of an entity. Its faces are replaced only when the
        // entity is dirty, so between edits the cached list is reused unchanged.
        MicroBlockRenderState state = states.computeIfAbsent(blockEntity, be -> new MicroBlockRenderState());
        if (blockEntity.isMeshDirty()) {
            state.faces = buildFaces(blockEntity.container());
            // Clearing after the rebuild means the next frames reuse the list. Clearing it earlier
            // would leave an edit undrawn.
            blockEntity.clearMeshDirty();
        }
        state.packedLight = packedLight;

        BlockModelShaper models = Minecraft.getInstance().getBlockRenderer().getBlockModelShaper();
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.cutout());
        Matrix4f pose = poseStack.last().pose();
        float unit = 1.0F / MicroBlockContainer.SIZE;
        for (VisibleFace face : state.faces) {
            TextureAtlasSprite sprite = models.getParticleIcon(face.state());
            Direction d = face.direction();
            // CORNERS is indexed by Direction ordinal, so its rows follow the enum order: down,
            // up, north, south, west, east.
            int[] c = CORNERS[d.ordinal()];
            // Each row holds four corners of three offsets each, so i takes the values 0, 3, 6 and
            // 9.
            for (int i = 0; i < 12; i += 3) {
                // Example with SIZE 8: cell (1, 0, 2) on the UP face, corner (0, 1, 0), is at
                // (1/8, 1/8, 2/8) = (0.125, 0.125, 0.25).
                float x = (face.x() + c[i]) * unit;
                float y = (face.y() + c[i + 1]) * unit;
                float z = (face.z() + c[i + 2]) * unit;
                // The texture is mapped by block position, so cells tile like the full block would.
                float u = d.getStepX() != 0 ? z : x;
                // Faces on the X axis take u from z, and all other faces take u from x. Faces on
                // the Y axis take v from z, and the rest use 1 - y, so the top of the texture sits
                // at the top of the block.
                float v = d.getStepY() != 0 ? z : 1 - y;
                Vector3f p = pose.transformPosition(x, y, z, new Vector3f());
                // White with full alpha leaves the sprite untinted. The normal is the face
                // direction's unit step.
                consumer.addVertex(p.x, p.y, p.z, 0xFFFFFFFF, sprite.getU(u), sprite.getV(v), packedOverlay, state.packedLight,
                    d.getStepX(), d.getStepY(), d.getStepZ());
            }
        }
    }

    /**
     * Scans all SIZE^3 cells, 512 for SIZE 8. For each filled cell it tests the six neighbours and
     * keeps a face wherever the neighbour is empty. For example, one lone cell gives 6 faces, and
     * a full block gives only its outer 6 * 64 = 384.
     */
    private static List<VisibleFace> buildFaces(MicroBlockContainer container) {
        List<VisibleFace> faces = new ArrayList<>();
        int size = MicroBlockContainer.SIZE;
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                for (int z = 0; z < size; z++) {
                    if (container.isEmpty(x, y, z)) {
                        continue;
                    }
                    for (Direction d : Direction.values()) {
                        // Cells outside the grid read as empty, so the block's outer faces show.
                        if (container.isEmpty(x + d.getStepX(), y + d.getStepY(), z + d.getStepZ())) {
                            // Only emptiness decides visibility, so two touching cells of
                            // different states still hide their shared face.
                            faces.add(new VisibleFace(x, y, z, d, container.get(x, y, z)));
                        }
                    }
                }
            }
        }
        return faces;
    }
}
