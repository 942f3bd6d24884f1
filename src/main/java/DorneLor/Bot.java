/*
 * Plays one side of a game with a network loaded like Main's. runtime.behaviour and
 * runtime.learning decide whether moves come from a depth-11 alpha-beta search or at random. Under
 * supervised learning it trains on the weighted store difference after every move. Under tdlambda
 * it records each resulting state and trains once on the finished game in end(). It saves the
 * network only when a learning mode is set.
 */
package DorneLor;

import DorneLor.io.NeuralNetworkBuilder;
import DorneLor.io.NeuralNetworkWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class Bot {
	private final int MAX_TREE_DEPTH = 11;
	/**
	 * Under tdlambda, the search chooses the move with probability 0.8 and a random move is played
	 * otherwise.
	 */
	private final double EPSILON = 0.8; // For Epsilon-Greedy Algorithm

	private NeuralNetwork network;
	private AlphaBetaSearcher alphabeta;
	private History history;
	
	public Bot(){		
		/* Load the trained network */
		try {
			String source = System.getProperty("runtime.network_source", null);
			InputStream stream = source == null ? 
					getClass().getClassLoader().getResourceAsStream("trained_network.xml"):
					new FileInputStream(source);
					
			network = new NeuralNetworkBuilder()
				.build(stream);
			stream.close();
		} catch (IOException e) {
			System.err.println(e);
		}
		
		/* For TDLambda, we'll need a history */
		if(System.getProperty("runtime.learning", "none").equals("tdlambda")){
			// The history exists only in tdlambda mode, and move and end use it only then.
			history = new History();
		}
		
		alphabeta = new AlphaBetaSearcher(MAX_TREE_DEPTH, network);
	}
	
	public Move move(State state){		
		Move move;
		
		String behaviour = System.getProperty("runtime.behaviour", "network");
		String learning = System.getProperty("runtime.learning", "none");
		if(behaviour.equals("network") && 
		/* Greedy | TDLambda */
		(!learning.equals("tdlambda") || (learning.equals("tdlambda") && Math.random() < EPSILON))){
			move = getBestMove(state);
		}else{
			move = randomMove(state.getLegalMoves());
		}
		
		if(learning.equals("supervised")){
			network.learnSupervised(state, score(state));
		}else if(learning.equals("tdlambda")){
			// Records the state reached after the chosen move, not the state passed in.
			history.addState(new State(state, move));
		}
		
		return move;
	}
	public void end(State terminalState){
		if(System.getProperty("runtime.learning", "none").equals("tdlambda")){
			history.setWinner(terminalState.getWinner());
			
			/* Train! */
			network.train(history);
		}
		save();
	}
	
	public void save(){
		try{
			String outputFile = System.getProperty("runtime.network_source", null);
			String learning = System.getProperty("runtime.learning", "none");
			if(outputFile != null && !learning.equals("none")){
				OutputStream stream = new FileOutputStream(outputFile);
				NeuralNetworkWriter.save(network, stream);
				stream.close();
			}
		}catch(IOException e){
			System.err.println(e);
		}
	}
	
	private Move getBestMove(State state){
		Move[] moves = state.getLegalMoves();
		// A semantically finished game skips the search and takes the first legal move.
		if(state.gameSemanticallyOver())
			return moves[0];
		return moves[alphabeta.search(state).getIndex()];
	}
	private Move randomMove(Move[] moves){	
		return moves[new Random(). nextInt(moves.length)];
	}
	
	private double score(State state){
		Board board = state.getBoard();
		
		/* Use seedDifference heuristic */
		double total = board.getSeedsInStore(Side.SOUTH) - board.getSeedsInStore(Side.NORTH);
		// For example, south store 10 and north store 7 give (10 - 7) * 4 = 12.
		double value = total * 4;
		
		// Once the game is decided only the sign counts, giving +400, 0 or -400.
		if(state.gameSemanticallyOver()){
			if(value > 0.0){
				return +400;
			}else if(value == 0.0){
				return 0.0;
			}else{
				return -400;
			}
		}
		
		return value;
	}
}
