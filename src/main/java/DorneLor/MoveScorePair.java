package DorneLor;

/**
 * Class storing move-score pair. The position of the move in a 
 * move array is stored for convenience.
 */
public final class MoveScorePair
{
	/**
	 * Immutable score of a move.
	 */
	private final double score;
	/**
	 * Immutable position of the move in some array.
	 */
	private final int moveIndex;

	/**
	 * Constructor
	 * @param score
	 * @param moveIndex
	 */
	public MoveScorePair(double score, int moveIndex)
	{
		// The index only has meaning for the array it was taken from; its range is not checked
		// here.
		super();
		this.score = score;
		this.moveIndex = moveIndex;
	}

	/**
	 * Returns score of move.
	 * 
	 * @return score of move
	 */
	public double getScore()
	{
		return score;
	}

	/**
	 * Returns index of the move in a referenced array.
	 * 
	 * @return index of move in referenced array
	 */
	public int getIndex()
	{
		return moveIndex;
	}
}
