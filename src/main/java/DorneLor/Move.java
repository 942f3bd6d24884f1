package DorneLor;

/**
 * A move of one side: the hole (1..n) whose seeds are sown, or -1 for a swap.
 */
public class Move
{
	private final Side side;
	private final int hole;

	public Move(Side side, int hole)
	{
		this.side = side;
		this.hole = hole;
	}

	public Side getSide()
	{
		return side;
	}

	public int getHole()
	{
		return hole;
	}
}
