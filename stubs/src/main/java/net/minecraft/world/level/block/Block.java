// Stand-in for Minecraft's Block: its states are its property values, the first value of each the default.
package net.minecraft.world.level.block;

import java.util.*;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.*;

public class Block extends BlockBehaviour {
    public static final int UPDATE_ALL = 3;
    /** Property names to their allowed values, set by Blocks for its vanilla blocks. */
    final Map<String, List<String>> stateValues = new TreeMap<>();
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
    }

    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        // A bare codec is returned and the factory is ignored; Minecraft's simpleCodec builds a
        // working codec from it.
        return new MapCodec<>();
    }

    @Override
    protected MapCodec<? extends Block> codec() { return simpleCodec(Block::new); }

    public final BlockState defaultBlockState() {
        if (defaultState == null) {
            Map<String, String> values = new TreeMap<>();
            stateValues.forEach((name, allowed) -> values.put(name, allowed.get(0)));
            defaultState = new BlockState(this, values);
        }
        return defaultState;
    }

    public List<String> getPossibleValues(String property) { return stateValues.get(property); }
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    public MutableComponent getName() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath());
    }
}
