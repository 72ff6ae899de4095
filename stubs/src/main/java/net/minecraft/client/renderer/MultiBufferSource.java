// Stand-in for Minecraft's MultiBufferSource: BufferSource records the vertices for the stand-in game.
package net.minecraft.client.renderer;

import java.util.*;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        /** Each vertex as {x, y, z, u, v}. */
        private final Map<RenderType, List<float[]>> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            List<float[]> list = vertices.computeIfAbsent(renderType, type -> new ArrayList<>());
            return (x, y, z, color, u, v, overlay, light, normalX, normalY, normalZ) -> list.add(new float[] {x, y, z, u, v});
        }

        /** Nothing is drawn, so the vertices stay until the stand-in game takes them. */
        public void endBatch(RenderType renderType) {
        }

        public Map<RenderType, List<float[]>> takeAll() {
            Map<RenderType, List<float[]>> taken = new LinkedHashMap<>(vertices);
            vertices.clear();
            return taken;
        }
    }
}
