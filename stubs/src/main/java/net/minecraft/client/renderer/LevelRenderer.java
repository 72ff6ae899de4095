// Stand-in for Minecraft's LevelRenderer: renderLineBox gives the box's edges to the consumer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import org.joml.Vector3f;

public class LevelRenderer {
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        int color = (int) (alpha * 255) << 24 | (int) (red * 255) << 16 | (int) (green * 255) << 8 | (int) (blue * 255);
        // Corner i takes the max on x, y and z for its bits 1, 2 and 4; an edge joins corners one bit apart.
        for (int corner = 0; corner < 8; corner++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                if ((corner & bit) == 0) {
                    for (int end : new int[] {corner, corner | bit}) {
                        Vector3f p = poseStack.last().pose().transformPosition(
                            (float) ((end & 1) == 0 ? minX : maxX), (float) ((end & 2) == 0 ? minY : maxY), (float) ((end & 4) == 0 ? minZ : maxZ), new Vector3f());
                        consumer.addVertex(p.x, p.y, p.z, color, 0, 0, 0, 0xF000F0, 0, 1, 0);
                    }
                }
            }
        }
    }
}
