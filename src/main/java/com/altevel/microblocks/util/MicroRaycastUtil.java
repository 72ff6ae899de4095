/*
 * Converts a ray hit on a block into cell coordinates of the micro grid, and resolves cells that
 * fall outside the grid to the neighbouring block. toMicroCoords produces coordinates that
 * overflows checks against the grid size. An overflowing placement cell belongs to the block that
 * resolveOverflowPos returns across the hit face.
 */
package com.altevel.microblocks.util;

import com.altevel.microblocks.storage.MicroBlockContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class MicroRaycastUtil {

    private MicroRaycastUtil() {
    }

    /**
     * Computes the hit point's cell coordinates in the micro container.
     * With {@code inward=false}, the cell is pushed one further out along the hit face's normal, for placing.
     */
    public static int[] toMicroCoords(BlockHitResult hit, boolean inward) {
        Vec3 relative = hit.getLocation().subtract(hit.getBlockPos().getX(), hit.getBlockPos().getY(), hit.getBlockPos().getZ());
        double micro = MicroBlockContainer.SIZE;
        Direction side = hit.getDirection();
        double eps = 1.0E-4D;
        // The hit point lies on the face plane, so stepping back a tiny amount against the face
        // normal keeps it inside the hit block. For example, hitting the top face at relative y
        // 1.0 gives ry 0.9999 and y SIZE-1, the top cell, where floor without the nudge would
        // yield SIZE.
        double rx = relative.x - side.getStepX() * eps;
        double ry = relative.y - side.getStepY() * eps;
        double rz = relative.z - side.getStepZ() * eps;

        int x = (int) Math.floor(rx * micro);
        int y = (int) Math.floor(ry * micro);
        int z = (int) Math.floor(rz * micro);

        if (!inward) {
            // Placing moves one cell out along the normal, so in the top-face example y becomes
            // SIZE, which overflows reports as outside the grid.
            x += side.getStepX();
            y += side.getStepY();
            z += side.getStepZ();
        }

        return new int[]{x, y, z};
    }

    public static boolean overflows(int x, int y, int z) {
        int size = MicroBlockContainer.SIZE;
        return x < 0 || y < 0 || z < 0 || x >= size || y >= size || z >= size;
    }

    public static BlockPos resolveOverflowPos(BlockPos originPos, Direction side) {
        return originPos.relative(side);
    }

    public static Vec3 eyePos(Entity entity) {
        return entity.getEyePosition();
    }
}
