package DorneLor;

/**
 * Class structuring a network of neurons representing an evaluation function.
 * 
 */
public class NeuralNetwork
{
	public NeuralNetwork(Neuron root)
	{
		super();
		this.root = root;
	}

	/*
	 * Backpropagation
	 */
	private static final double LAMBDA = 0.95; // discount value
	private final double ALPHA = 0.1; // learning factor

	/**
	 * Root neuron in network.
	 */
	private final Neuron root;

	/**
	 * Returns estimation.
	 * @return The estimation (in range (0; 1)).
	 */
	public double getValue()
	{
		return root.getValue();
	}

	/**
	 * Returns estimate as score.
	 * 
	 * @return The estimate (in range (-400; 400)).
	 */
	public double getScore()
	{
		return targetToScore(root.getValue());
	}

	/**
	 * Returns estimate as score.
	 * 
	 * @return The estimate (in range (-400; 400)).
	 */
	public double getScore(State state)
	{
		load(state);
		return targetToScore(root.getValue());
	}

	/**
	 * Returns the network of neurons.
	 */
	public Neuron getRoot()
	{
		return root;
	}

	/**
	 * Trains network to provide target as output.
	 */
	public void learnSupervised(State s, double targetOutput)
	{
		load(s);
		backpropagateByScore(targetOutput);
	}

	/**
	 * Transforms score to set to learn to output from target between 0 and 1.
	 * 
	 * @param score
	 *            A score ranging from -400 to 400.
	 * @return The target output for our neural network ranging from 0 to 1.
	 */
	public double scoreToTarget(double score)
	{
		// Maps -400..400 onto 0..1, e.g. 200 / 800 + 0.5 = 0.75 and -400 gives 0.
		return (score / 400 / 2) + 0.5;
	}

	/**
	 * Transforms target as output to score.
	 * 
	 * @param target
	 *            A target output ranging from 0 to 1.
	 * @return The target output as a score ranging from -400 to 400.
	 */
	public double targetToScore(double target)
	{
		// Inverse of scoreToTarget, e.g. (0.75 - 0.5) * 800 = 200.
		return (target - 0.5) * (400 * 2);
	}

	/**
	 * Loads state into the network.
	 * 
	 * @param s
	 *            The state to load.
	 */
	private void load(State s)
	{
		root.setState(s);
	}

	/**
	 * Trains network to provide score as output.
	 */
	public void backpropagateByScore(double target)
	{
		double targetOutput = this.scoreToTarget(target);
		// The state must already be loaded, because the error is read from the current network
		// output.
		root.backpropagate(ALPHA, getTotalError(targetOutput));
	}

	/**
	 * Trains network to provide target as output.
	 */
	public void backpropagateByTarget(double target)
	{
		root.backpropagate(ALPHA, getTotalError(target));
	}

	/**
	 * Returns total error of network output.
	 * 
	 * @param target
	 *            The target at which the error should be according to training
	 *            data.
	 * @return error of network output
	 */
	public double getTotalError(double target)
	{
		// Positive when the output is above the target.
		return getValue() - target;
	}

	/**
	 * Trains network on a series of States.
	 * 
	 * @param history
	 */
	public void train(History history)
	{
		State[] states = history.getArray();
		Winner winner = history.getWinner();
		// generate a series of targets
		Side us = states[states.length - 1].getOurSide();
		if (winner == Winner.UNKNOWN)
			return;
		// The award is always from South's view: South win 400, North win -400, draw 100.
		double target = getAward(history.getWinner(), us);
		this.learnSupervised(states[states.length - 1], target);
		double targetToLearn = target;
		for (int i = states.length - 2; i >= 0; i--)
		{
			// Discounted target plus the change in store score, e.g. 0.95 * 400 + 20 - 24 = 376.
			targetToLearn = LAMBDA * targetToLearn + storeScore(states[i]) - storeScore(states[i + 1]);
			this.learnSupervised(states[i], targetToLearn);
		}
	}

	/**
	 * Translates a win into a score.
	 * 
	 * @param winner
	 *            A win.
	 * @return The target.
	 */
	private double getAward(Winner winner, Side us)
	{
		if (winner == Winner.DRAW)
			return 100.0;
		else if (winner == Winner.SOUTH)
			return 400.0;
		else
			return -400.0;
	}

	/**
	 * Returns score determined by stones in store, considering opposite player.
	 * 
	 * @param s
	 *            State to determine score from
	 * @return state score
	 */
	private int storeScore(State s)
	{
		int storeScore = 0;
		// Each store seed counts 4 points, South positive, e.g. South 30 and North 20 give 40.
		storeScore += s.getBoard().getSeedsInStore(Side.SOUTH) * 4;
		storeScore -= s.getBoard().getSeedsInStore(Side.NORTH) * 4;
		return storeScore;
	}

	@Override
	public String toString()
	{
		return "<out>\n" + root.toString() + "</out>\n";
	}

}
