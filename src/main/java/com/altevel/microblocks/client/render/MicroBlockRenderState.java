/*
 * Holds per-block render data: the visible faces and a packed light value.
 */
package com.altevel.microblocks.client.render;

import java.util.List;

public class MicroBlockRenderState {
   /**
    * Defaults to an empty immutable list rather than null.
    */
   public List<VisibleFace> faces = List.of();
   public int packedLight;
}
