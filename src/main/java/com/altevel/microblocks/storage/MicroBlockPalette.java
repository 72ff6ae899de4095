/*
 * Maps block states to small integer indices for the container's cell array, using a list for
 * index-to-state reads and a hash map for the reverse. indexOf appends unseen states, so the list
 * only grows until compact rebuilds it. compact keeps only the indices still present in the
 * caller's array and rewrites that array to the new numbering.
 */
package com.altevel.microblocks.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Index 0 is always the empty block.
 */
public final class MicroBlockPalette {

	public static final int EMPTY_INDEX = 0;

	private final List<BlockState> entries = new ArrayList<>();
	private final Map<BlockState, Integer> lookup = new HashMap<>();

	public MicroBlockPalette() {
		entries.add(Blocks.AIR.defaultBlockState());
		lookup.put(Blocks.AIR.defaultBlockState(), EMPTY_INDEX);
	}

	public int indexOf(BlockState state) {
		// Lookup or append: a state not yet present gets the next index, which equals the current
		// size.
		Integer existing = lookup.get(state);
		if (existing != null) return existing;
		int newIndex = entries.size();
		entries.add(state);
		lookup.put(state, newIndex);
		return newIndex;
	}

	public BlockState stateAt(int index) {
		// Out-of-range indices read as air.
		if (index < 0 || index >= entries.size()) return Blocks.AIR.defaultBlockState();
		return entries.get(index);
	}

	public int size() {
		return entries.size();
	}

	public List<BlockState> entries() {
		return entries;
	}

	public void replaceAll(List<BlockState> states) {
		entries.clear();
		lookup.clear();
		// An empty list is replaced by air alone, so index 0 is still present.
		List<BlockState> source = states.isEmpty() ? List.of(Blocks.AIR.defaultBlockState()) : states;
		for (int i = 0; i < source.size(); i++) {
			BlockState s = source.get(i);
			entries.add(s);
			// putIfAbsent makes a repeated state resolve to its first position in lookups, while
			// entries still keeps every position.
			lookup.putIfAbsent(s, i);
		}
	}

	public static MicroBlockPalette fromEntries(List<BlockState> states) {
		MicroBlockPalette p = new MicroBlockPalette();
		// Keep authored indices: force-insert without deduplication so external indices match.
		p.entries.clear();
		p.lookup.clear();
		for (int i = 0; i < states.size(); i++) {
			p.entries.add(states.get(i));
			p.lookup.put(states.get(i), i);
		}
		if (p.entries.isEmpty()) {
			p.entries.add(Blocks.AIR.defaultBlockState());
			p.lookup.put(Blocks.AIR.defaultBlockState(), EMPTY_INDEX);
		}
		return p;
	}

	public int[] compact(short[] indices) {

		boolean[] used = new boolean[entries.size()];
		// The empty slot is marked used even when no cell is empty, so air keeps index 0.
		used[EMPTY_INDEX] = true;
		for (short idx : indices) used[idx] = true;

		int[] remap = new int[entries.size()];
		List<BlockState> newEntries = new ArrayList<>();
		Map<BlockState, Integer> newLookup = new HashMap<>();

		newEntries.add(Blocks.AIR.defaultBlockState());
		newLookup.put(Blocks.AIR.defaultBlockState(), EMPTY_INDEX);
		remap[EMPTY_INDEX] = EMPTY_INDEX;

		// Walks the old entries in order, so surviving states keep their relative order, and a
		// state listed twice folds into a single new index. Example: [air, stone, dirt, glass]
		// with dirt unused becomes [air, stone, glass], with remap 1 → 1 and 3 → 2.
		for (int i = 1; i < entries.size(); i++) {
			if (!used[i]) continue;
			BlockState s = entries.get(i);
			Integer already = newLookup.get(s);
			if (already != null) {
				remap[i] = already;
			} else {
				int newIndex = newEntries.size();
				newEntries.add(s);
				newLookup.put(s, newIndex);
				remap[i] = newIndex;
			}
		}

		entries.clear();
		entries.addAll(newEntries);
		lookup.clear();
		lookup.putAll(newLookup);

		// Rewrites the caller's array in place through remap, so it matches the rebuilt entries.
		for (int i = 0; i < indices.length; i++) {
			indices[i] = (short) remap[indices[i]];
		}
		return remap;
	}
}
