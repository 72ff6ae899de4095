/*
 * Checks the mod's rules in isolation. It covers the cell container's counts, bounds, transforms,
 * copies and NBT round trip, and the palette's compaction. It also covers mode wrap-around, the
 * tool's custom-data state under bad input, and the mapping from a hit to a cell. One Game is
 * built before all tests so the registries exist, and the block states shared by the tests are
 * read from it.
 */
package com.altevel.microblocks;

import static com.altevel.microblocks.item.MicroToolStateHelper.*;
import static com.altevel.microblocks.util.MicroRaycastUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.altevel.microblocks.item.*;
import com.altevel.microblocks.storage.*;

import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import standin.Game;

class RulesTest {
    static BlockState AIR, S, D, ST;

    @BeforeAll
    static void load() {
        new Game();
        AIR = Blocks.AIR.defaultBlockState();
        S = Blocks.STONE.defaultBlockState();
        D = Blocks.DIRT.defaultBlockState();
        // The stairs give a state with properties, so the NBT round trip has more than plain ids
        // to keep.
        ST = Blocks.STONE_STAIRS.defaultBlockState().trySetValue("facing", "east");
    }

    /**
     * Returns a container with one cell, at (1, 2, 3), set to s.
     */
    static MicroBlockContainer one(BlockState s) {
        MicroBlockContainer c = new MicroBlockContainer();
        c.set(1, 2, 3, s);
        return c;
    }

    @Test
    void containerCounts() {
        MicroBlockContainer c = one(S);
        // set reports whether the cell changed: the same state gives false and a new one gives
        // true. x 8 lies outside 0..7, so that set is refused and the count stays 1.
        assertFalse(c.set(1, 2, 3, S));
        assertTrue(c.set(1, 2, 3, D));
        assertFalse(c.set(8, 0, 0, S));
        assertEquals(1, c.filledCount());
        // null clears a cell. Filling with air empties every cell, so air counts as empty.
        c.set(1, 2, 3, null);
        assertTrue(c.isCompletelyEmpty());
        c.fillAll(S);
        assertTrue(c.isCompletelyFull());
        // A full block of one state holds two palette entries: the empty one and that state.
        assertEquals(2, c.palette().size());
        c.fillAll(AIR);
        assertTrue(c.isCompletelyEmpty());
        // The region is clamped to the grid. x -3..20 becomes 0..7, which is 8 columns; y 6..9
        // becomes 6..7, which is 2; z is 7 alone. That makes 8 * 2 * 1 = 16 cells.
        c.fillRegion(-3, 6, 7, 20, 9, 7, D);
        assertEquals(16, c.filledCount());
        // A start x above the end x (3 > 2) fills nothing, so the count stays 16.
        c.fillRegion(3, 0, 0, 2, 7, 7, S);
        assertEquals(16, c.filledCount());
    }

    @Test
    void containerTransformsAndCopy() {
        MicroBlockContainer c = one(D);
        // Starting from (1, 2, 3): rotating about Y gives (7 - z, y, x) = (4, 2, 1), the X mirror
        // gives x = 7 - 1 = 6, and the Z mirror gives z = 7 - 3 = 4.
        assertEquals(D, c.rotatedY().get(4, 2, 1));
        assertEquals(D, c.mirroredX().get(6, 2, 3));
        assertEquals(D, c.mirroredZ().get(1, 2, 4));
        // Changes made to the copy must not reach the original.
        MicroBlockContainer k = c.copy();
        k.set(1, 2, 3, S);
        k.set(0, 0, 0, S);
        assertEquals(D, c.get(1, 2, 3));
        assertEquals(1, c.filledCount());
        assertEquals(2, k.filledCount());
    }

    @Test
    void containerNbt() {
        MicroBlockContainer c = one(D);
        c.set(0, 0, 0, S);
        c.set(7, 7, 7, ST);
        // Setting air empties the dirt cell, so dirt leaves the palette. The round trip then keeps
        // three entries: air, stone and the stairs.
        c.set(1, 2, 3, AIR);
        CompoundTag t = c.writeNbt();
        MicroBlockContainer d = MicroBlockContainer.fromNbt(t);
        assertEquals(S, d.get(0, 0, 0));
        assertEquals(ST, d.get(7, 7, 7));
        assertEquals(3, d.palette().size());
        // Replacing the cells with a three-value array shows the cell order: index 0 is (0, 0, 0)
        // and index 2 is (2, 0, 0), so x runs fastest. Value 2 reads as the stairs and value 1 as
        // stone. The cells past the array's end stay empty.
        t.putIntArray("Cells", new int[] {2, 0, 1});
        d = MicroBlockContainer.fromNbt(t);
        assertEquals(ST, d.get(0, 0, 0));
        assertEquals(S, d.get(2, 0, 0));
        assertTrue(d.isEmpty(7, 7, 7));
        assertEquals(2, d.filledCount());
    }

    @Test
    void paletteCompactAndAuthoredIndices() {
        // fromEntries keeps the given order, duplicates included, so it has four entries and index
        // 3 equals S.
        MicroBlockPalette p = MicroBlockPalette.fromEntries(List.of(AIR, S, D, new BlockState(Blocks.STONE, Map.of())));
        assertEquals(4, p.size());
        assertEquals(D, p.stateAt(2));
        assertEquals(S, p.stateAt(3));
        short[] cells = {3, 2, 1, 0};
        // Compaction maps the duplicate at index 3 to the first stone at 1, giving {1, 2, 1, 0},
        // and drops the second stone entry.
        p.compact(cells);
        assertArrayEquals(new short[] {1, 2, 1, 0}, cells);
        assertEquals(List.of(AIR, S, D), p.entries());
        cells = new short[] {2, 0};
        // Stone is unused here, so compaction removes it and dirt moves from 2 to 1. The returned
        // remap gives each old index its new one.
        int[] remap = p.compact(cells);
        assertEquals(1, remap[2]);
        assertArrayEquals(new short[] {1, 0}, cells);
        assertEquals(List.of(AIR, D), p.entries());
    }

    @Test
    void modesWrap() {
        // Modes wrap at both ends: before PLACE comes FILL, and after FILL comes PLACE.
        assertEquals(MicroToolMode.FILL, MicroToolMode.PLACE.previous());
        assertEquals(MicroToolMode.PLACE, MicroToolMode.FILL.next());
    }

    @Test
    void toolState() {
        ItemStack s = new ItemStack(ModItems.MICRO_BLOCK_TOOL.get());
        assertTrue(getClipboard(s, RegistryAccess.BUILTIN).isCompletelyEmpty());
        CompoundTag root = new CompoundTag();
        root.putString("Mode", "DANCE");
        root.putString("Source", "minecraft:nope[");
        CompoundTag tag = new CompoundTag();
        tag.put("MicroBlocksTool", root);
        tag.putString("Other", "x");
        // Bad stored values fall back to defaults. An unknown mode name reads as PLACE, unparsable
        // source text reads as stone, and the clipboard stays empty.
        s.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        assertEquals(MicroToolMode.PLACE, getMode(s));
        assertEquals(S, getSourceState(s));
        assertTrue(getClipboard(s, RegistryAccess.BUILTIN).isCompletelyEmpty());
        setSourceState(s, ST);
        assertEquals(ST, getSourceState(s));
        // Writing the source leaves the stack's other custom data keys in place.
        assertEquals("x", s.get(DataComponents.CUSTOM_DATA).copyTag().getString("Other"));
    }

    @Test
    void raycast() {
        BlockPos p = new BlockPos(0, 64, 0);
        BlockHitResult top = new BlockHitResult(new Vec3(0.3, 65, 0.6), Direction.UP, p, false);
        // The hit is at fraction (0.3, 1, 0.6) on the top face, so x is 0.3 * 8 = 2 and z is 0.6 *
        // 8 = 4. The inside cell has y 7 and the outside cell has y 8.
        assertArrayEquals(new int[] {2, 7, 4}, toMicroCoords(top, true));
        assertArrayEquals(new int[] {2, 8, 4}, toMicroCoords(top, false));
        BlockHitResult west = new BlockHitResult(new Vec3(0, 64.5, 0.99), Direction.WEST, p, false);
        assertArrayEquals(new int[] {0, 4, 7}, toMicroCoords(west, true));
        // The west-face hit is at x 0, so the inside x is 0 and the outside x is -1. y is 0.5 * 8
        // = 4, and z is 0.99 * 8 = 7.92, rounded down to 7.
        assertArrayEquals(new int[] {-1, 4, 7}, toMicroCoords(west, false));
        // A coordinate outside 0..7 on any axis overflows. resolveOverflowPos then moves one block
        // toward the hit face.
        assertTrue(overflows(2, 8, 4) && overflows(-1, 4, 7));
        assertFalse(overflows(0, 7, 7));
        assertEquals(new BlockPos(-1, 64, 0), resolveOverflowPos(p, Direction.WEST));
    }
}
