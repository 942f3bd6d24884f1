package DorneLor;

/**
 * The two sides of the board; South moves first.
 */
public enum Side
{
	NORTH, SOUTH;

	/**
	 * @return The other side.
	 */
	public Side opposite()
	{
		return this == NORTH ? SOUTH : NORTH;
	}
}
