package DorneLor;

/**
 * Class structuring a network of neurons representing an evaluation function.
 */
public class Neuron
{
	/* Identification */
	protected final String id;

	/* Reference for the network */
	protected State state;

	/**
	 * Restricted for use in extending classes.
	 * 
	 * @param id
	 *            with readable info
	 */
	public Neuron(String id)
	{
		super();
		this.id = id;
	}

	/**
	 * @return Value of the node in the range (0; 1).
	 */
	public double getValue()
	{
		// implementation dependant - to be implemented by overriding get methods
		return 0.0;
	}

	/**
	 * @return Value of the node in the range (0; 1).
	 */
	public double getValue(State s)
	{
		// The state is stored first, so later getValue() calls without an argument read the same
		// state.
		setState(s);
		return getValue();
	}

	/**
	 * Backpropagates a learning signal.
	 * 
	 * @param alpha
	 *            The learning factor.
	 * @param error
	 *            The output error.
	 */
	public void backpropagate(double alpha, double error)
	{
		// implementation dependant - to be implemented by overriding methods
	}

	/**
	 * Fetches the i-th child of the node.
	 * 
	 * @param i
	 *            The index of the child.
	 * @return The fetched neuron.
	 */
	public Neuron getChild(int i)
	{
		// Has no children in the base class; returns null for any index.
		return null;
	}

	/**
	 * Passes the board to subsequent neurons.
	 */
	public void setState(State state)
	{
		// Kept by reference. Subclasses read it in getValue, so it must be set before any
		// evaluation.
		this.state = state;
	}

	/**
	 * Returns readable information on neuron identification. This is useful for
	 * interpretation, but not usable as a formal identifier.
	 * 
	 * @return ID information
	 */
	public String getID()
	{
		return this.id;
	}

}
