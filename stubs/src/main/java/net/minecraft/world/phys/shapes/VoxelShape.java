// Stand-in for Minecraft's VoxelShape: a list of boxes in block coordinates.
package net.minecraft.world.phys.shapes;

import java.util.*;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() { return boxes.isEmpty(); }
    /**
     * Returns the shape's own unmodifiable list; Minecraft builds a new mutable list on each call.
     */
    public List<AABB> toAabbs() { return boxes; }

    /** Joins boxes that meet face to face with the same cross-section, along x, then y, then z. */
    public VoxelShape optimize() {
        List<double[]> merged = new ArrayList<>();
        boxes.forEach(b -> merged.add(new double[] {b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ}));
        for (int axis = 0; axis < 3; axis++) {
            for (int i = 0; i < merged.size(); i++) {
                for (int j = i + 1; j < merged.size(); j++) {
                    double[] a = merged.get(i);
                    double[] b = merged.get(j);
                    if (joins(a, b, axis)) {
                        a[axis] = Math.min(a[axis], b[axis]);
                        a[axis + 3] = Math.max(a[axis + 3], b[axis + 3]);
                        merged.remove(j);
                        j = i;
                    }
                }
            }
        }
        return new VoxelShape(merged.stream().map(b -> new AABB(b[0], b[1], b[2], b[3], b[4], b[5])).toList());
    }

    private static boolean joins(double[] a, double[] b, int axis) {
        for (int other = 0; other < 3; other++) {
            if (other != axis && (a[other] != b[other] || a[other + 3] != b[other + 3])) {
                return false;
            }
        }
        return a[axis + 3] == b[axis] || b[axis + 3] == a[axis];
    }
}
