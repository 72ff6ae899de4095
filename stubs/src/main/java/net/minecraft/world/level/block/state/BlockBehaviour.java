// Stand-in for Minecraft's BlockBehaviour.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    protected abstract MapCodec<? extends Block> codec();

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.isAir ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }

    /** Keeps only what the stand-in acts on. */
    public static class Properties {
        boolean isAir;
        boolean replaceable;
        boolean hasCollision = true;

        public static Properties of() { return new Properties(); }
        /**
         * strength, mapColor, noOcclusion and dynamicShape store nothing here; Minecraft's
         * Properties records each of them.
         */
        public Properties strength(float destroyTime, float explosionResistance) { return this; }
        public Properties mapColor(MapColor mapColor) { return this; }
        public Properties noOcclusion() { return this; }
        public Properties dynamicShape() { return this; }

        public Properties air() {
            isAir = true;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties noCollission() {
            hasCollision = false;
            return this;
        }
    }
}
