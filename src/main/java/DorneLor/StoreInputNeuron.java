package DorneLor;

/**
 * Input neuron representing the store of a player.
 * 
 */
public class StoreInputNeuron extends Neuron
{
	/**
	 * Immutable side for identification of purpose.
	 */
	private final Side side;

	/**
	 * Constructor setting the id and the side of the store.
	 * 
	 * @param id
	 *            Readable id of the neuron.
	 * @param s
	 *            The side of the neuron.
	 */
	public StoreInputNeuron(String id, Side s)
	{
		super(id);
		side = s;
	}

	/**
	 * @return Amount of seeds in the store.
	 */
	@Override
	public double getValue()
	{
		// Returns the raw seed count, not a value scaled to (0; 1). setState must be called first.
		return state.getBoard().getSeedsInStore(side);
	}

	/**
	 * Returns the side to identify the store.
	 * 
	 * @return The side of the store.
	 */
	public Side getSide()
	{
		return side;
	}
}
