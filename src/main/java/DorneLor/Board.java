package DorneLor;

import java.util.Arrays;
import java.util.Observable;

/**
 * The holes (numbered 1..n on each side) and the two stores. Every change marks the board changed,
 * so the notifyObservers call after a move reaches its observers.
 */
public class Board extends Observable
{
	/**
	 * Seeds by side (in Side order); index 0 is the store, 1..n the holes.
	 */
	private final int[][] seeds;

	/**
	 * Constructor filling each of the holes with the given number of seeds, stores empty.
	 */
	public Board(int holes, int seeds)
	{
		this.seeds = new int[2][holes + 1];
		for (int i = 1; i <= holes; i++)
		{
			this.seeds[Side.NORTH.ordinal()][i] = seeds;
			this.seeds[Side.SOUTH.ordinal()][i] = seeds;
		}
	}

	/**
	 * Constructor making a deep copy.
	 */
	public Board(Board original)
	{
		seeds = new int[][] { original.seeds[0].clone(), original.seeds[1].clone() };
	}

	public int getNoOfHoles()
	{
		return seeds[0].length - 1;
	}

	public int getSeeds(Side side, int hole)
	{
		return seeds[side.ordinal()][hole];
	}

	public void setSeeds(Side side, int hole, int seeds)
	{
		set(side, hole, seeds);
	}

	public void addSeeds(Side side, int hole, int seeds)
	{
		set(side, hole, getSeeds(side, hole) + seeds);
	}

	/**
	 * @return Seeds in the hole facing the given one, on the other side.
	 */
	public int getSeedsOp(Side side, int hole)
	{
		return getSeeds(side.opposite(), getNoOfHoles() + 1 - hole);
	}

	public void setSeedsOp(Side side, int hole, int seeds)
	{
		set(side.opposite(), getNoOfHoles() + 1 - hole, seeds);
	}

	public int getSeedsInStore(Side side)
	{
		return seeds[side.ordinal()][0];
	}

	public void setSeedsInStore(Side side, int seeds)
	{
		set(side, 0, seeds);
	}

	public void addSeedsToStore(Side side, int seeds)
	{
		set(side, 0, getSeedsInStore(side) + seeds);
	}

	private void set(Side side, int index, int seeds)
	{
		if (seeds < 0)
			throw new IllegalArgumentException("There has to be a non-negative number of seeds, but " + seeds + " were requested.");
		this.seeds[side.ordinal()][index] = seeds;
		setChanged();
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Board && Arrays.deepEquals(seeds, ((Board) o).seeds);
	}

	@Override
	public int hashCode()
	{
		return Arrays.deepHashCode(seeds);
	}

	/**
	 * Each side as [store, hole 1, ..., hole n].
	 */
	@Override
	public String toString()
	{
		return "North " + Arrays.toString(seeds[Side.NORTH.ordinal()]) + "\nSouth " + Arrays.toString(seeds[Side.SOUTH.ordinal()]);
	}
}
