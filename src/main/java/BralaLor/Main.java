/*
 * Plays one game from a fresh board with SOUTH to move, only to grow the board memo. It loads the
 * memo, then builds the network from the file named by runtime.network_source or from the bundled
 * trained_network.xml. It runs a depth-8 search on every position and then plays a random legal
 * move. It saves the memo once the game is over.
 */
package BralaLor;

import DorneLor.AlphaBetaSearcher;
import DorneLor.Board;
import DorneLor.BoardMemo;
import DorneLor.Move;
import DorneLor.NeuralNetwork;
import DorneLor.Side;
import DorneLor.State;
import DorneLor.io.NeuralNetworkBuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Main {
	
	private static NeuralNetwork network;
	private static AlphaBetaSearcher searcher;

	public static void main(String[] args) {
		BoardMemo.load();
		
		/* Load the trained network */
		try {
			String source = System.getProperty("runtime.network_source", null);
			InputStream stream = source == null ? 
					Main.class.getClassLoader().getResourceAsStream("trained_network.xml"):
					new FileInputStream(source);
					
			network = new NeuralNetworkBuilder()
				.build(stream);
			stream.close();
		} catch (IOException e) {
			System.err.println(e);
		}
		State state = new State(new Board(7, 7), Side.SOUTH);
		searcher = new AlphaBetaSearcher(8, network);
		
		/* Search each state to fill the memo, then continue with a random move */
		while(!state.gameOver()){
			// The result is discarded; the search matters only for what it writes to BoardMemo,
			// namely positions scoring exactly ±400 and popularity counts.
			searcher.search(state);
			Move move = state.getLegalMoves()[new Random().nextInt(state.getLegalMoves().length)];
			state = new State(state, move);
		}
		
		BoardMemo.save();
	}
}
