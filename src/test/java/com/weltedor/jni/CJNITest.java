/*
 * Replays CJNI's answers with an independent flood fill on seeded random boards, so every run sees
 * the same grids. The tests check that answers never lengthen as the weight rises, and that a
 * one-colour board takes a single move.
 */
package com.weltedor.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class CJNITest {
	
	private static int[] randomBoard(int dim, long seed) {
		Random random = new Random(seed);
		int[] board = new int[dim * dim];
		for (int i = 0; i < board.length; i++)
			board[i] = random.nextInt(5) + 1;
		return board;
	}
	
	/*
	 * Plays the moves under the game's rule, the start tile alone being flooded at first, and
	 * checks that each move floods at least one cell and the last one the whole board.
	 */
	private static void assertSolves(int dim, int start, int[] board, int[] moves) {
		boolean[] flooded = new boolean[board.length];
		flooded[start] = true;
		int count = 1;
		for (int color : moves) {
			int before = count;
			// A single scan can miss cells that join through cells flagged later in the same pass,
			// so the scan repeats until a pass adds nothing.
			for (boolean grew = true; grew; ) {
				grew = false;
				for (int i = 0; i < board.length; i++) {
					int x = i % dim;
					if (!flooded[i] && board[i] == color && ((x > 0 && flooded[i - 1])
							|| (x < dim - 1 && flooded[i + 1]) || (i >= dim && flooded[i - dim])
							|| (i + dim < board.length && flooded[i + dim]))) {
						flooded[i] = true;
						count++;
						grew = true;
					}
				}
			}
			assertTrue("move floods nothing", count > before);
		}
		assertEquals(board.length, count);
	}
	
	@Test
	public void answerFloodsRandomBoard() {
		int[] board = randomBoard(20, 1);
		CJNI engine = new CJNI();
		engine.createEngine();
		// Weight 2.0 runs greedy plus rungs of width 3, 9 and 27 for budget 1000; start 47 is
		// column 7 of row 2.
		engine.setBoard(20, 47, board, 1000, 2.0);
		int[] answer = engine.getAnswer();
		assertEquals(answer.length, engine.getCount());
		assertSolves(20, 47, board, answer);
	}
	
	@Test
	public void higherWeightNeverGivesLongerAnswer() {
		CJNI engine = new CJNI();
		engine.createEngine();
		for (long seed = 0; seed < 6; seed++) {
			int[] board = randomBoard(20, seed);
			int previous = Integer.MAX_VALUE;
			// Weights 1.0, 1.5, 2.0 and 2.5 are exact in binary, so the loop reaches 2.5; one
			// engine is reused for every board and weight.
			for (double weight = 1.0; weight <= 2.5; weight += 0.5) {
				engine.setBoard(20, 0, board, 1000, weight);
				assertTrue(engine.getCount() <= previous);
				previous = engine.getCount();
			}
		}
	}
	
	@Test
	public void oneColourBoardTakesOneMove() {
		int[] board = new int[14 * 14];
		Arrays.fill(board, 3);
		CJNI engine = new CJNI();
		engine.createEngine();
		// The start cell is a region of its own and the other 195 cells form one region of colour
		// 3, so one move floods them; that equals the one-colour lower bound, so no rung runs
		// after greedy.
		engine.setBoard(14, 100, board, 1000, 1.0);
		assertArrayEquals(new int[] {3}, engine.getAnswer());
	}
}
