/*
 * Plays single moves through State on 7-hole boards and compares each side's store and holes with
 * counts worked out by hand. The cases cover the pass after South's first move, the swap, extra
 * turns, sowing past the opponent's store, capture, and the sweep of remaining seeds at game end.
 */
package DorneLor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class StateTest
{
	/** Side's store first, then holes 1..7. */
	private static int[] seeds(State s, Side side)
	{
		Board b = s.getBoard();
		// Index 0 holds the store and 1..7 the holes, the same layout Board uses internally.
		int[] seeds = new int[8];
		seeds[0] = b.getSeedsInStore(side);
		for (int i = 1; i <= 7; i++)
			seeds[i] = b.getSeeds(side, i);
		return seeds;
	}

	@Test
	public void openingSwapAndExtraTurn()
	{
		State s = new State(new State(new Board(7, 7)), new Move(Side.SOUTH, 1));
		// the last seed lands in South's store, but South's first move passes to North
		assertArrayEquals(new int[] { 1, 0, 8, 8, 8, 8, 8, 8 }, seeds(s, Side.SOUTH));
		assertEquals(Side.NORTH, s.getCurrentSide());
		// Seven non-empty North holes plus the swap give eight legal moves.
		assertEquals(8, s.getLegalMoves().length);

		s = new State(s, new Move(Side.NORTH, -1));
		assertEquals(Side.NORTH, s.getOurSide());
		assertEquals(Side.NORTH, s.getCurrentSide());
		assertFalse(s.canSwap());
		assertArrayEquals(new int[] { 0, 7, 7, 7, 7, 7, 7, 7 }, seeds(s, Side.NORTH));

		// North's hole 1 has 7 seeds: 6 go to holes 2..7 and the last one lands in North's store,
		// so North moves again, while hole 2 ends in South's hole 1 and passes the turn.
		s = new State(s, new Move(Side.NORTH, 1));
		assertEquals(Side.NORTH, s.getCurrentSide());
		assertEquals(Side.SOUTH, new State(s, new Move(Side.NORTH, 2)).getCurrentSide());
	}

	@Test
	public void sowingRoundTheBoardSkipsOpponentsStore()
	{
		Board b = new Board(7, 7);
		// Sowing 25 seeds from South hole 7 goes store, North 1..7, South 1..7, store (16 seeds),
		// North 1..7 again (23), skips North's store, then South 1 and 2, giving the expected
		// counts.
		b.setSeeds(Side.SOUTH, 7, 25);
		State s = new State(new State(b), new Move(Side.SOUTH, 7));
		assertArrayEquals(new int[] { 2, 9, 9, 8, 8, 8, 8, 1 }, seeds(s, Side.SOUTH));
		assertArrayEquals(new int[] { 0, 9, 9, 9, 9, 9, 9, 9 }, seeds(s, Side.NORTH));
	}

	@Test
	public void captureAndEndOfGame()
	{
		Board b = new Board(7, 7);
		// Two seeds from hole 1 fill holes 2 and 3, and the last lands in the empty hole 3, facing
		// North hole 5, so its 7 seeds plus 1 go to the store, making 8.
		b.setSeeds(Side.SOUTH, 1, 2);
		b.setSeeds(Side.SOUTH, 3, 0);
		State s = new State(new State(b), new Move(Side.SOUTH, 1));
		assertArrayEquals(new int[] { 8, 0, 8, 0, 7, 7, 7, 7 }, seeds(s, Side.SOUTH));
		assertEquals(0, s.getBoard().getSeeds(Side.NORTH, 5));

		b = new Board(7, 0);
		// The lone seed reaches South's store and empties South's side, so the game ends and
		// North's 3 seeds are swept into its store, 3 against 1.
		b.setSeeds(Side.SOUTH, 7, 1);
		b.setSeeds(Side.NORTH, 1, 3);
		s = new State(new State(b), new Move(Side.SOUTH, 7));
		assertTrue(s.gameOver());
		assertArrayEquals(new int[] { 3, 0, 0, 0, 0, 0, 0, 0 }, seeds(s, Side.NORTH));
		assertEquals(Winner.NORTH, s.getWinner());
	}
}
