package DorneLor;

/**
 * Class for storing states of the game.
 * 
 */
public class State
{

	/**
	 * 7x7 board as in the standard Mancala game.
	 */
	private final Board board;
	/**
	 * Side allowed to move.
	 */
	private Side currentSide;
	/**
	 * Our bot's side.
	 */
	private Side ourSide;
	/**
	 * Current swapping possibility.
	 */
	private boolean swapAvailable;

	/**
	 * Constructor initializing current and our sides to {@link #Side.South}.
	 */
	public State(Board b) throws NullPointerException
	{
		if (b == null)
			throw new NullPointerException();

		// Copies the board, so later changes to the caller's board do not reach this state.
		board = new Board(b);
		currentSide = Side.SOUTH;
		ourSide = Side.SOUTH;
		swapAvailable = true;
	}

	/**
	 * Constructor initializing current side to {@link #Side.South}.
	 */
	public State(Board b, Side ours) throws NullPointerException
	{
		this(b);
		if (ours == null)
			throw new NullPointerException();

		ourSide = ours;
	}

	/**
	 * Constructor copying an existing state.
	 */
	public State(State s) throws NullPointerException
	{
		this(s.board);
		currentSide = s.currentSide;
		ourSide = s.ourSide;
		swapAvailable = s.swapAvailable;
	}

	/**
	 * Constructor creating state from existing state and implementing new move,
	 * so that swap is not possible.
	 */
	public State(State s, Move m) throws NullPointerException
	{
		this(s);
		if (m == null)
			throw new NullPointerException();

		// A North move, including a swap, ends the chance to swap.
		currentSide = makeMove(m);
		if (m.getSide() == Side.NORTH)
			swapAvailable = false;
	}

	/**
	 * @return True if swap is available.
	 */
	public boolean canSwap()
	{
		// Only North may swap, and only until North has made a move.
		return (currentSide == Side.NORTH && swapAvailable);
	}

	/**
	 * @return An array of all legal moves. This implies non-emptiness of
	 *         targeted holes.
	 */
	public Move[] getLegalMoves()
	{
		// One slot for each hole plus one for the swap (hole -1).
		Move[] moves = new Move[board.getNoOfHoles() + 1], temp;
		int legalCount = 0;
		for (int i = 0; i < board.getNoOfHoles(); i++)
		{
			moves[i] = new Move(currentSide, i + 1);
			if (isLegalMove(moves[i]))
				legalCount++;
		}
		moves[moves.length - 1] = new Move(currentSide, -1);
		if (isLegalMove(moves[moves.length - 1]))
			legalCount++;

		temp = new Move[legalCount];

		int n = 0;
		for (Move m : moves)
			if (isLegalMove(m))
				temp[n++] = m;

		return temp;
	}

	/**
	 * Returns the side allowed to move.
	 */
	public Side getCurrentSide()
	{
		return currentSide;
	}

	public Side getOurSide()
	{
		return ourSide;
	}

	/**
	 * Returns the board of our state.
	 * 
	 * @returns deep copy of our board
	 */
	public Board getBoard()
	{
		// Returns a new copy on every call. Changes to it never reach this state, and each call
		// allocates.
		return new Board(board);
	}

	/**
	 * Checks if a move is allowed, considering empty holes and side currently
	 * allowed to move.
	 * 
	 * @param m
	 *            Move to be checked.
	 * @return true if m is legal.
	 */
	public boolean isLegalMove(Move m)
	{
		// a swap is encoded as hole -1 and is legal while North may still swap
		if (canSwap() && m.getHole() == -1)
			return true;

		// Holes run from 1 to getNoOfHoles().
		return (m.getHole() <= board.getNoOfHoles() && m.getHole() > 0 && board.getSeeds(m.getSide(), m.getHole()) != 0 && currentSide == m.getSide()); // (in boundaries and non-empty and correct side of the game)
	}

	/**
	 * Evaluates whether the game is over.
	 * 
	 * @return true if game is over, false otherwise.
	 */
	public boolean gameOver()
	{
		return gameOver(board);
	}

	/**
	 * Evaluates whether the game is over or whether the game is so decided that
	 * the outcome is clear.
	 * 
	 * @return true if outcome is clear (e.g. except for game over one side has
	 *         more than 49 points in its store and therefore has a
	 *         decisive advantage).
	 */
	public boolean gameSemanticallyOver()
	{
		if (gameOver(board))
			return true;

		// The board holds 7 * 7 * 2 = 98 seeds, so more than 49 in one store is a majority that
		// cannot be overtaken.
		boolean pseudoOver = (board.getSeedsInStore(Side.SOUTH) > 49 || board.getSeedsInStore(Side.NORTH) > 49);
		return pseudoOver;

	}

	/**
	 * Returns the winner of the game.
	 * 
	 * @return winning side
	 */
	public Winner getWinner()
	{
		if (!gameOver())
			return Winner.UNKNOWN;
		// Positive means North has more seeds in its store.
		int diff = board.getSeedsInStore(Side.NORTH) - board.getSeedsInStore(Side.SOUTH);
		if (diff > 0)
			return Winner.NORTH;
		else if (diff < 0)
			return Winner.SOUTH;
		else
			return Winner.DRAW;
	}

	/**
	 * Validates current instance of a game board by comparing to target board.
	 * 
	 * @param b
	 *            {@link #Board} to compare against.
	 * @return true if Boards are equal in state, false otherwise.
	 */
	public boolean validate(Board b)
	{
		return board.equals(b);
	}

	/**
	 * Performs move and returns side allowed in next turn.
	 * 
	 * @param m
	 *            Valid move to be implemented on the board.
	 * @return side to move next.
	 */
	protected Side makeMove(Move m)
	{
		if (m.getHole() == -1)
		{
			// The board is not touched. The side that swapped stays the side to move.
			ourSide = ourSide.opposite();
			return m.getSide();
		}
		else
			return makeMove(board, m);
	}

	/**
	 * Performs move and returns side allowed in next turn.
	 * 
	 * @param b
	 * @param m
	 *            Valid move to be implemented on the board.
	 * @return side to move next.
	 */
	protected Side makeMove(Board b, Move m)
	{
		int cup = b.getSeeds(m.getSide(), m.getHole());
		b.setSeeds(m.getSide(), m.getHole(), 0);

		// One lap covers all 14 holes plus the mover's store (15). E.g. 17 seeds add 1 everywhere,
		// including the emptied source hole, and leave 2 to sow one by one.
		int laps = 2 * b.getNoOfHoles() + 1;
		int nLaps = cup / laps;
		int nMod = cup % laps;

		if (nLaps != 0)
		{
			for (int i = 1; i <= b.getNoOfHoles(); i++)
			{
				b.addSeeds(Side.NORTH, i, nLaps);
				b.addSeeds(Side.SOUTH, i, nLaps);
			}
			b.addSeedsToStore(m.getSide(), nLaps);
		}

		Side currentSide = m.getSide();
		int currentIndex = m.getHole();
		while (nMod > 0)
		{
			currentIndex++;
			// Passing index 0, the mover's store, moves sowing onto the opposite side.
			if (currentIndex == 1)
			{
				currentSide = currentSide.opposite();
			}
			if (currentIndex <= b.getNoOfHoles())
				b.addSeeds(currentSide, currentIndex, 1);
			else
			{
				// The opponent's store is skipped: sowing moves straight on to the mover's hole 1.
				if (currentSide == m.getSide())
				{
					// Index 0 marks that the last seed went into the mover's store, which gives an
					// extra turn below.
					currentIndex = 0;
					// current side stays the same - next seed is in the store
					b.addSeedsToStore(currentSide, 1);
				}
				else
				{
					currentSide = currentSide.opposite();
					currentIndex = 1;
					b.addSeeds(currentSide, currentIndex, 1);
				}
			}
			--nMod;
		}

		// capture
		if (currentSide == m.getSide() && currentIndex > 0 && b.getSeeds(currentSide, currentIndex) == 1 && b.getSeedsOp(currentSide, currentIndex) > 0)
		{
			b.addSeedsToStore(m.getSide(), 1 + b.getSeedsOp(m.getSide(), currentIndex));
			b.setSeeds(m.getSide(), currentIndex, 0);
			b.setSeedsOp(m.getSide(), currentIndex, 0);
		}

		// The mover's side is checked first. The side that still has seeds collects them into its
		// store.
		Side empty = null;
		// game over / one side empty
		if (holesEmpty(b, m.getSide()))
		{
			empty = m.getSide();
		}
		else if (holesEmpty(b, m.getSide().opposite()))
		{
			empty = m.getSide().opposite();
		}
		if (empty != null)
		{
			// game is over, the remaining seeds go to the store of their owner
			int sum = 0;
			empty = empty.opposite();
			// move rest home
			for (int i = 1; i <= b.getNoOfHoles(); ++i)
			{
				sum += b.getSeeds(empty, i);
				b.setSeeds(empty, i, 0);
			}
			b.addSeedsToStore(empty, sum);
		}
		// Observers are notified only after sowing, capture and end-of-game collection are
		// complete.
		b.notifyObservers(m);

		// while the swap is still available, South's move always passes the turn to North
		if (this.swapAvailable && this.currentSide == Side.SOUTH)
			return m.getSide().opposite();
		// The same side moves again only when the last seed landed in its own store.
		return (currentIndex == 0 ? m.getSide() : m.getSide().opposite());
	}

	/* START UTILITIES FOR GAME LOGIC */

	/**
	 * Utility method for checking if a side is left with empty holes.
	 * 
	 * @param b
	 *            Board to check with.
	 * @param s
	 *            Function applies to holes on side s.
	 * @return true if all holes on side s are empty.
	 */
	protected static boolean holesEmpty(Board b, Side s)
	{
		for (int i = 1; i <= b.getNoOfHoles(); i++)
			if (b.getSeeds(s, i) != 0)
				return false;
		return true;
	}

	/**
	 * Evaluates whether the game is over.
	 * 
	 * @return true if game is over, false otherwise.
	 */
	protected static boolean gameOver(Board b)
	{
		// The game is over as soon as either side's holes are all empty.
		return holesEmpty(b, Side.NORTH) || holesEmpty(b, Side.SOUTH);
	}

	/* END UTILITIES FOR GAME LOGIC */

}
