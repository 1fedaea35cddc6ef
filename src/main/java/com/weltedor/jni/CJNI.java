package com.weltedor.jni;

import java.util.Arrays;
import java.util.Random;

/**
 * Board solver used by PelvaVanView. Despite the name it is plain Java, no native code.
 *
 * The board is reduced to its same-colour regions, the start tile being a region of its own,
 * and a deterministic beam search looks for a short colour sequence that floods them all.
 * The answer for a weight is the shortest found over a ladder of beam widths, one rung per
 * half weight step from 1.0 up to the weight, plus greedy. A higher weight runs every rung of
 * a lower one and more, so it never gets a longer answer.
 */
public class CJNI {
	
	// Cell buffers, sized by createEngine and grown by setBoard for larger grids
	private int[] regionOf = new int[0];
	private int[] stack = new int[0];
	
	// Region graph of the last board; region 0 is the start tile
	private int cellCount;
	private int regionCount;
	private int words;						// Longs per region bitset
	private int[] regionSize;
	private long[][] neighbours;			// Bitset of the adjacent regions, per region
	private long[][] colorMask;				// Bitset of the regions of each colour, without region 0
	private long[] keys;					// Random key per region; a state's hash is their xor
	
	private int[] answer = new int[0];
	
	public void createEngine() {
		// The game's largest grid is 24 x 24
		ensureCells(24 * 24);
		answer = new int[0];
	}
	
	/*
	 * Solves the board; board holds colours 1 to 5, row-major (index x + y * gridDim).
	 */
	public void setBoard(int gridDim, int startCell, int[] board, int budget, double weight) {
		answer = new int[0];
		if (gridDim < 1)
			return;
		
		buildRegions(gridDim, startCell, board);
		// A 1 x 1 board is flooded before any move
		if (regionCount == 1)
			return;
		
		// No answer can be shorter than the number of colours outside the start tile
		int lowerBound = 0;
		for (int c = 1; c <= 5; c++) {
			for (int w = 0; w < words; w++) {
				if (colorMask[c][w] != 0) {
					lowerBound++;
					break;
				}
			}
		}
		
		// Greedy, then rungs at weights 1.0, 1.5, ... up to weight, the width tripling per rung
		// (3, 9, 27, ... for budget 1000). A rung replaces the answer only when strictly shorter,
		// so the result is the first shortest over the ladder and a higher weight, whose ladder
		// holds every rung of a lower one, can only do better.
		// Width 3 at least: greedy alone can reach 50 moves on random 24 x 24 boards.
		answer = search(1);
		for (int step = 0; step <= (weight - 1.0) * 2 && answer.length > lowerBound; step++) {
			int width = (int) Math.max(3, budget * Math.pow(3, step + 1) / 1000);
			int[] candidate = search(width);
			if (candidate.length < answer.length)
				answer = candidate;
		}
	}
	
	public int[] getAnswer() {
		return answer;
	}
	
	public int getCount() {
		return answer.length;
	}
	
	private void ensureCells(int cells) {
		if (regionOf.length < cells) {
			regionOf = new int[cells];
			stack = new int[cells];
		}
	}
	
	/*
	 * Labels the same-colour regions (4-neighbourhood) and builds their adjacency and colour
	 * bitsets. The start tile is region 0 on its own: its same-coloured neighbours are not in
	 * the flooded area at the start.
	 */
	private void buildRegions(int dim, int startCell, int[] board) {
		cellCount = dim * dim;
		ensureCells(cellCount);
		Arrays.fill(regionOf, 0, cellCount, -1);
		int[] color = new int[cellCount];
		int[] size = new int[cellCount];
		
		regionOf[startCell] = 0;
		color[0] = board[startCell];
		size[0] = 1;
		int count = 1;
		for (int seed = 0; seed < cellCount; seed++) {
			if (regionOf[seed] >= 0)
				continue;
			int c = board[seed];
			int top = 0;
			stack[top++] = seed;
			regionOf[seed] = count;
			while (top > 0) {
				int i = stack[--top];
				size[count]++;
				int x = i % dim;
				if (x > 0 && regionOf[i - 1] < 0 && board[i - 1] == c) {
					regionOf[i - 1] = count;
					stack[top++] = i - 1;
				}
				if (x < dim - 1 && regionOf[i + 1] < 0 && board[i + 1] == c) {
					regionOf[i + 1] = count;
					stack[top++] = i + 1;
				}
				if (i >= dim && regionOf[i - dim] < 0 && board[i - dim] == c) {
					regionOf[i - dim] = count;
					stack[top++] = i - dim;
				}
				if (i + dim < cellCount && regionOf[i + dim] < 0 && board[i + dim] == c) {
					regionOf[i + dim] = count;
					stack[top++] = i + dim;
				}
			}
			color[count] = c;
			count++;
		}
		
		regionCount = count;
		words = (count + 63) >>> 6;
		regionSize = size;
		neighbours = new long[count][words];
		colorMask = new long[6][words];
		keys = new long[count];
		// Fixed seed keeps the search deterministic
		Random random = new Random(1);
		for (int r = 0; r < count; r++) {
			keys[r] = random.nextLong();
			if (r > 0)
				colorMask[color[r]][r >>> 6] |= 1L << r;
		}
		for (int i = 0; i < cellCount; i++) {
			if (i % dim < dim - 1)
				link(regionOf[i], regionOf[i + 1]);
			if (i + dim < cellCount)
				link(regionOf[i], regionOf[i + dim]);
		}
	}
	
	private void link(int a, int b) {
		if (a != b) {
			neighbours[a][b >>> 6] |= 1L << b;
			neighbours[b][a >>> 6] |= 1L << a;
		}
	}
	
	/*
	 * Beam search over sets of flooded regions. Every state of a level has made the same number
	 * of moves, so the first state that floods the board ends the search. Children are scored
	 * by flooded cells, equal states are kept once, and the best width survive; ties go to the
	 * earlier child, which keeps the result deterministic.
	 */
	private int[] search(int width) {
		int maxChildren = 5 * width;
		long[] flooded = new long[width * words];
		long[] frontier = new long[width * words];
		long[] nextFlooded = new long[width * words];
		long[] nextFrontier = new long[width * words];
		int[] cells = new int[width];
		long[] hash = new long[width];
		int[] nextCells = new int[width];
		long[] nextHash = new long[width];
		
		// Children, before selection
		int[] childParent = new int[maxChildren];
		int[] childColor = new int[maxChildren];
		int[] childCells = new int[maxChildren];
		long[] childHash = new long[maxChildren];
		long[] order = new long[maxChildren];
		
		// Open-addressing set of the hashes kept in the current level
		int tableSize = Integer.highestOneBit(maxChildren) * 4;
		long[] table = new long[tableSize];
		int[] tableLevel = new int[tableSize];
		
		// Per level: parent index * 8 + colour of every kept state, to rebuild the moves
		int[][] path = new int[regionCount][];
		
		flooded[0] = 1L;
		System.arraycopy(neighbours[0], 0, frontier, 0, words);
		cells[0] = 1;
		hash[0] = keys[0];
		int count = 1;
		
		for (int level = 1; ; level++) {
			int children = 0;
			for (int s = 0; s < count; s++) {
				int base = s * words;
				for (int c = 1; c <= 5; c++) {
					// A move floods exactly the frontier regions of its colour: regions of one
					// colour are never adjacent, so none is reached through another.
					long[] mask = colorMask[c];
					int added = 0;
					long h = hash[s];
					for (int w = 0; w < words; w++) {
						long bits = frontier[base + w] & mask[w];
						while (bits != 0) {
							int r = (w << 6) + Long.numberOfTrailingZeros(bits);
							bits &= bits - 1;
							added += regionSize[r];
							h ^= keys[r];
						}
					}
					if (added == 0)
						continue;
					childParent[children] = s;
					childColor[children] = c;
					childCells[children] = cells[s] + added;
					childHash[children] = h;
					order[children] = ((long) (cells[s] + added) << 32) | (0xffffffffL - children);
					children++;
				}
			}
			
			Arrays.sort(order, 0, children);
			int[] kept = new int[Math.min(children, width)];
			int next = 0;
			for (int j = children - 1; j >= 0 && next < width; j--) {
				int child = (int) (0xffffffffL - (order[j] & 0xffffffffL));
				long h = childHash[child];
				int slot = (int) (h ^ (h >>> 32)) & (tableSize - 1);
				boolean duplicate = false;
				while (tableLevel[slot] == level) {
					if (table[slot] == h) {
						duplicate = true;
						break;
					}
					slot = (slot + 1) & (tableSize - 1);
				}
				if (duplicate)
					continue;
				tableLevel[slot] = level;
				table[slot] = h;
				
				int parent = childParent[child];
				int c = childColor[child];
				kept[next] = parent * 8 + c;
				if (childCells[child] == cellCount) {
					path[level - 1] = kept;
					return rebuild(path, level, next);
				}
				
				int from = parent * words;
				int to = next * words;
				long[] mask = colorMask[c];
				for (int w = 0; w < words; w++) {
					nextFlooded[to + w] = flooded[from + w] | (frontier[from + w] & mask[w]);
					nextFrontier[to + w] = frontier[from + w];
				}
				for (int w = 0; w < words; w++) {
					long bits = frontier[from + w] & mask[w];
					while (bits != 0) {
						long[] around = neighbours[(w << 6) + Long.numberOfTrailingZeros(bits)];
						bits &= bits - 1;
						for (int v = 0; v < words; v++)
							nextFrontier[to + v] |= around[v];
					}
				}
				for (int w = 0; w < words; w++)
					nextFrontier[to + w] &= ~nextFlooded[to + w];
				nextCells[next] = childCells[child];
				nextHash[next] = h;
				next++;
			}
			path[level - 1] = kept;
			
			long[] swap = flooded;
			flooded = nextFlooded;
			nextFlooded = swap;
			swap = frontier;
			frontier = nextFrontier;
			nextFrontier = swap;
			int[] swapCells = cells;
			cells = nextCells;
			nextCells = swapCells;
			swap = hash;
			hash = nextHash;
			nextHash = swap;
			count = next;
		}
	}
	
	/*
	 * Follows the parents back from the winning state at the last level.
	 */
	private int[] rebuild(int[][] path, int moves, int index) {
		int[] colors = new int[moves];
		for (int level = moves - 1; level >= 0; level--) {
			colors[level] = path[level][index] & 7;
			index = path[level][index] >>> 3;
		}
		return colors;
	}
}
