/*
 * Stores an 8×8×8 grid of block states as short indices into a per-container palette, with a
 * running count of non-empty cells. Single edits go through set, which maps air or null to the
 * empty index and keeps filledCount in step. Bulk fills and the copy and transform methods either
 * build on set or refill the index array directly, and then compact the palette to drop entries no
 * cell uses. writeNbt and readNbt convert the palette and cells to NBT, and the sync payload sends
 * that NBT to clients.
 */
package com.altevel.microblocks.storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class MicroBlockContainer {

	public static final int SIZE = 8;
	public static final int VOLUME = SIZE * SIZE * SIZE;

	private final MicroBlockPalette palette = new MicroBlockPalette();

	/**
	 * Holds one palette index per cell, laid out by indexOf. A new container starts all zeros,
	 * which is the empty index.
	 */
	private final short[] indices = new short[VOLUME];

	/**
	 * Counts cells whose index is not EMPTY_INDEX. set, clear, fillAll and readNbt keep it
	 * current, so the full and empty checks need no scan.
	 */
	private int filledCount = 0;

	public static int indexOf(int x, int y, int z) {
		// X varies fastest. For example, (3, 2, 1) maps to 3 + 16 + 64 = 83, and (7, 7, 7) maps to
		// 511, the last of the 512 cells.
		return x + y * SIZE + z * SIZE * SIZE;
	}

	public static boolean inBounds(int x, int y, int z) {
		return x >= 0 && x < SIZE && y >= 0 && y < SIZE && z >= 0 && z < SIZE;
	}

	public BlockState get(int x, int y, int z) {
		// Out-of-range coordinates read as air instead of throwing.
		if (!inBounds(x, y, z)) return Blocks.AIR.defaultBlockState();
		return palette.stateAt(indices[indexOf(x, y, z)]);
	}

	public boolean isEmpty(int x, int y, int z) {
		// Out-of-range coordinates count as empty.
		return !inBounds(x, y, z) || indices[indexOf(x, y, z)] == MicroBlockPalette.EMPTY_INDEX;
	}

	/**
	 * @return true if the voxel state actually changed.
	 */
	public boolean set(int x, int y, int z, BlockState state) {
		if (!inBounds(x, y, z)) return false;
		int i = indexOf(x, y, z);
		// Any non-air state gets a palette entry here and is appended if it is new. A replaced
		// state keeps its entry until compact runs.
		int newIdx = (state == null || state.isAir()) ? MicroBlockPalette.EMPTY_INDEX : palette.indexOf(state);
		short old = indices[i];
		if (old == newIdx) return false;

		boolean wasEmpty = old == MicroBlockPalette.EMPTY_INDEX;
		boolean nowEmpty = newIdx == MicroBlockPalette.EMPTY_INDEX;
		indices[i] = (short) newIdx;
		// The count changes only when a cell switches between empty and non-empty. Swapping one
		// solid state for another leaves it unchanged.
		if (wasEmpty && !nowEmpty) filledCount++;
		else if (!wasEmpty && nowEmpty) filledCount--;
		return true;
	}

	public int filledCount() {
		return filledCount;
	}

	public boolean isCompletelyEmpty() {
		return filledCount == 0;
	}

	public boolean isCompletelyFull() {
		return filledCount == VOLUME;
	}

	public void clear() {
		Arrays.fill(indices, (short) MicroBlockPalette.EMPTY_INDEX);
		filledCount = 0;
	}

	public void fillAll(BlockState state) {
		// Air or no state leaves every cell empty.
		if (state == null || state.isAir()) {
			clear();
			return;
		}
		// Every cell gets this one index, and compact then drops all other entries, which leaves a
		// palette of air followed by this state at index 1.
		int idx = palette.indexOf(state);
		Arrays.fill(indices, (short) idx);
		filledCount = VOLUME;
		compact();
	}

	public void fillRegion(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, BlockState state) {
		// Bounds are inclusive and clamped to the grid, so a box partly outside fills only its
		// inside part, and a min above its max fills nothing. Each cell goes through set, so the
		// count stays right and an air state clears cells.
		for (int x = Math.max(0, minX); x <= Math.min(SIZE - 1, maxX); x++) {
			for (int y = Math.max(0, minY); y <= Math.min(SIZE - 1, maxY); y++) {
				for (int z = Math.max(0, minZ); z <= Math.min(SIZE - 1, maxZ); z++) {
					set(x, y, z, state);
				}
			}
		}
	}

	/**
	 * Erases unused palette entries
	 */
	public void compact() {
		palette.compact(indices);
	}

	public MicroBlockPalette palette() {
		return palette;
	}

	public short[] rawIndices() {
		return indices;
	}

	public MicroBlockContainer copy() {
		// Copies cell by cell through get and set, so the copy gets its own palette in first-seen
		// order and then compacts it.
		MicroBlockContainer c = new MicroBlockContainer();
		for (int i = 0; i < VOLUME; i++) {
			// This inverts indexOf: for i = 83, x = 83 % 8 = 3, y = 10 % 8 = 2, and z = 83 / 64 =
			// 1.
			int x = i % SIZE;
			int y = (i / SIZE) % SIZE;
			int z = i / (SIZE * SIZE);

			c.set(x, y, z, this.get(x, y, z));
		}
		c.compact();
		return c;
	}

	/**
	 * Turned 90° about Y.
	 */
	public MicroBlockContainer rotatedY() {
		MicroBlockContainer c = new MicroBlockContainer();
		final int max = SIZE - 1;
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++) {
				for (int z = 0; z < SIZE; z++) {
					BlockState st = this.get(x, y, z);
					// Air cells are skipped because the new container already starts empty.
					if (st.isAir()) continue;
					// Maps (x, z) to (7 - z, x) and keeps y. For example, (0, 0) goes to (7, 0),
					// and (7, 0) goes to (7, 7).
					int nx = max - z;
					int nz = x;
					c.set(nx, y, nz, st);
				}
			}
		}
		c.compact();
		return c;
	}

	/**
	 * Mirrored along the X axis.
	 */
	public MicroBlockContainer mirroredX() {
		MicroBlockContainer c = new MicroBlockContainer();
		final int max = SIZE - 1;
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++) {
				for (int z = 0; z < SIZE; z++) {
					BlockState st = this.get(x, y, z);
					if (st.isAir()) continue;
					// x = 0 lands at 7 and x = 7 lands at 0, while y and z are kept.
					c.set(max - x, y, z, st);
				}
			}
		}
		c.compact();
		return c;
	}

	/**
	 * Mirrored along the Z axis.
	 */
	public MicroBlockContainer mirroredZ() {
		MicroBlockContainer c = new MicroBlockContainer();
		final int max = SIZE - 1;
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++) {
				for (int z = 0; z < SIZE; z++) {
					BlockState st = this.get(x, y, z);
					if (st.isAir()) continue;
					// z = 0 lands at 7 and z = 7 lands at 0, while x and y are kept.
					c.set(x, y, max - z, st);
				}
			}
		}
		c.compact();
		return c;
	}

	// Saving

	/**
	 * Writes the compacted palette and the palette index of every cell.
	 */
	public CompoundTag writeNbt() {
		// Compacting first means the saved palette lists only states in use and the saved cells
		// index into it. It also renumbers this container's own indices.
		compact();
		CompoundTag tag = new CompoundTag();
		ListTag paletteTag = new ListTag();
		for (BlockState state : palette.entries()) {
			paletteTag.add(NbtUtils.writeBlockState(state));
		}
		tag.put("Palette", paletteTag);

		int[] packed = new int[VOLUME];
		// Each short is widened to an int, because NBT has int arrays but no short array type.
		for (int i = 0; i < VOLUME; i++) packed[i] = indices[i];
		tag.putIntArray("Cells", packed);

		return tag;
	}

	public void readNbt(CompoundTag tag) {
		List<BlockState> states = new ArrayList<>();
		// Only compound tags are read; a Palette list of any other type reads as empty.
		ListTag paletteTag = tag.getList("Palette", Tag.TAG_COMPOUND);
		for (int i = 0; i < paletteTag.size(); i++) {
			states.add(NbtUtils.readBlockState(
				BuiltInRegistries.BLOCK.asLookup(),
				paletteTag.getCompound(i)
			));
		}

		// fromEntries keeps one slot per saved palette position, so each saved cell value still
		// points at the state it was written with.
		MicroBlockPalette loaded = MicroBlockPalette.fromEntries(states);
		palette.replaceAll(loaded.entries());

		int[] packed = tag.getIntArray("Cells");
		filledCount = 0;
		// A shorter Cells array leaves the remaining cells at their previous values, which in a
		// container built by fromNbt is empty. Values past VOLUME are ignored.
		for (int i = 0; i < VOLUME && i < packed.length; i++) {
			indices[i] = (short) packed[i];
			if (indices[i] != MicroBlockPalette.EMPTY_INDEX) filledCount++;
		}
	}

	public static MicroBlockContainer fromNbt(CompoundTag tag) {
		MicroBlockContainer container = new MicroBlockContainer();
		container.readNbt(tag);
		return container;
	}
}
