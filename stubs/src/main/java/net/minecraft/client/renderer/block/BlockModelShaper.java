// Stand-in for Minecraft's BlockModelShaper: a block's particle sprite is <namespace>:block/<path>.
package net.minecraft.client.renderer.block;

import java.util.*;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    /** Sprite i spans u from i/256 to (i+1)/256 and the whole height. */
    private static final int COLUMNS = 256;
    private final List<TextureAtlasSprite> sprites = new ArrayList<>();

    public TextureAtlasSprite getParticleIcon(BlockState state) {
        ResourceLocation block = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(block.getNamespace(), "block/" + block.getPath());
        for (TextureAtlasSprite sprite : sprites) {
            if (sprite.getName().equals(texture)) {
                return sprite;
            }
        }
        int i = sprites.size();
        TextureAtlasSprite sprite = new TextureAtlasSprite(texture, (float) i / COLUMNS, (float) (i + 1) / COLUMNS, 0, 1);
        sprites.add(sprite);
        return sprite;
    }

    /** The sprite under an atlas u, for the stand-in game to name what was drawn. */
    public ResourceLocation spriteAt(float u) { return sprites.get((int) (u * COLUMNS)).getName(); }
}
