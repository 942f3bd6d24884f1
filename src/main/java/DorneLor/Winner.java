/*
 * Game outcomes, which State.getWinner derives by comparing the two stores.
 */
package DorneLor;

public enum Winner
{
	/**
	 * UNKNOWN means the game is not over; NeuralNetwork.train skips such histories.
	 */
	NORTH, SOUTH, DRAW, UNKNOWN;
}
