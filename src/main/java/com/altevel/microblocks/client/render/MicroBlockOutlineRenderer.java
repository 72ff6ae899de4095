/*
 * Draws a thin, 40% opaque black wireframe around the one micro cell that the crosshair points at,
 * but only while the player's tool is in PLACE mode. It runs in the after-translucent-blocks stage
 * and does nothing in the other stages. The hit is first mapped to the cell just outside the hit
 * face. When that cell lies outside the grid, the cell moves into the neighbouring block and its
 * coordinates wrap. The cell's corner is then scaled by one cell's size and shifted by the camera
 * position before the box is drawn.
 */
package com.altevel.microblocks.client.render;

import com.altevel.microblocks.item.MicroToolMode;
import com.altevel.microblocks.item.MicroToolStateHelper;
import com.altevel.microblocks.network.ModNetworkingServer;
import com.altevel.microblocks.storage.MicroBlockContainer;
import com.altevel.microblocks.util.MicroRaycastUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Outlines the micro cell that a right-click in PLACE mode would fill.
 */
public final class MicroBlockOutlineRenderer {
    private MicroBlockOutlineRenderer() {
    }

    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        // Returns early when there is no player, when the crosshair is on an entity, and when it
        // is on a block hit of type MISS.
        if (client.player == null || !(client.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) {
            return;
        }
        ItemStack stack = ModNetworkingServer.resolveToolStack(client.player);
        // A null stack means no tool was found, so nothing is outlined.
        if (stack == null || MicroToolStateHelper.getMode(stack) != MicroToolMode.PLACE) {
            return;
        }

        // The same cell as MicroBlockToolItem.useOn picks in PLACE mode.
        int[] cell = MicroRaycastUtil.toMicroCoords(hit, false);
        BlockPos pos = hit.getBlockPos();
        // Example with SIZE 8: a west-face hit at y 0.5, z 0.5 gives cell (-1, 4, 4). That cell
        // belongs to the block at x - 1, where it becomes cell 7.
        if (MicroRaycastUtil.overflows(cell[0], cell[1], cell[2])) {
            pos = MicroRaycastUtil.resolveOverflowPos(pos, hit.getDirection());
            for (int i = 0; i < 3; i++) {
                // floorMod is needed because -1 % 8 is -1, while floorMod(-1, 8) is 7, which is a
                // valid index in the neighbour block.
                cell[i] = Math.floorMod(cell[i], MicroBlockContainer.SIZE);
            }
        }

        double unit = 1.0D / MicroBlockContainer.SIZE;
        Vec3 camera = event.getCamera().getPosition();
        // Positions are given relative to the camera, so the box corner is the block corner plus
        // cell times one eighth, minus the camera position.
        double x = pos.getX() + cell[0] * unit - camera.x;
        double y = pos.getY() + cell[1] * unit - camera.y;
        double z = pos.getZ() + cell[2] * unit - camera.z;
        MultiBufferSource.BufferSource buffers = client.renderBuffers().bufferSource();
        LevelRenderer.renderLineBox(event.getPoseStack(), buffers.getBuffer(RenderType.lines()), x, y, z, x + unit, y + unit, z + unit, 0.0F, 0.0F, 0.0F, 0.4F);
        // Ending the lines batch here draws the box at once instead of leaving it in the shared
        // buffer.
        buffers.endBatch(RenderType.lines());
    }
}
