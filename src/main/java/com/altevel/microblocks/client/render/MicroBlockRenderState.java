package com.altevel.microblocks.client.render;

import java.util.List;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

public class MicroBlockRenderState extends BlockEntityRenderState {
   /**
    * Defaults to an empty immutable list, so nothing draws until assigned.
    */
   public List<VisibleFace> faces = List.of();
   public int packedLight;
}
