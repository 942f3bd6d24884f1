package DorneLor;

public class AlphaBetaSearcher {
	private final int MAX_DEPTH;
	private final NeuralNetwork network;
	
	public AlphaBetaSearcher(int maxDepth, NeuralNetwork network){
		MAX_DEPTH = maxDepth;
		this.network = network;
	}
	
	public MoveScorePair search(State state){
		// Plus and minus 400 are the win and loss scores, so the first window spans every possible
		// score.
		return search(state, MAX_DEPTH, -400, +400);
	}
	
	
	/** Searches for the state which maximizes the score (or minimizes the score, if side is NORTH),
	 *  Returns both the score and the index of the move. See MoveScorePair.
	 *  Given a depth, the tree is explored down to that depth (or a terminal state), where the 
	 * score is given by the neural network or the heuristic.
	 *  */
	public MoveScorePair search(State state, int depth, double alpha, double beta){
		// Read on every call; any value other than "enabled" turns memo lookups off.
		boolean boardHashingEnabled = System.getProperty("runtime.hashing", "enabled").equals("enabled");
		
		/* 
		*  DETERMINISTIC TREE TRAVERSAL (UNTIL BASE-CASE)
		*/
		
		/* If board is in memory, just return the score stored and exit this level of search */ 
		// The root is always searched, so that the returned index names its best move.
		if(boardHashingEnabled && depth != MAX_DEPTH && BoardMemo.contains(state.getBoard())){
			return new MoveScorePair(BoardMemo.getNormalisedScore(state.getBoard()), 0);
		}
		
		/* 
		* BASE-CASE
		*/
		
		/* If we're at desired depth or game is semantically over, return the score from the objective side */
		if(depth == 0 || state.gameSemanticallyOver()){
			/* Determine behaviour and call appropriate method to return the score. */
			String behaviour = System.getProperty("runtime.behaviour", "network");
			
			if(behaviour.equals("heuristic")){
				return new MoveScorePair(score(state), 0);
			}
			
			// Any behaviour other than "heuristic" falls through to the network.
			return new MoveScorePair(network.getScore(state), 0);
		}
		
		/* 
		*  EXPLORE ALL CHILDREN AND RETURN BEST SCORE
		*/
		
		/* Create a state for each move */
		Move[] moves = state.getLegalMoves();
		State[] states = new State[moves.length];
		for(int i = 0; i < states.length; i++){
			states[i] = new State(state, moves[i]);
		}
		
		/* Determine maximisation or minimisation depending on whose turn it is */
		double bestScore;
		int bestIndex;
		if(Side.SOUTH == state.getCurrentSide()){ // Maximise for south side
			// Starting at -400 with a strict comparison keeps the first child when every child is
			// a loss.
			bestScore = -400;
			bestIndex = 0;
			for(int i = 0; i < states.length; i++){
				double score = search(states[i], depth - 1, alpha, beta).getScore();

				// Only decided results (plus or minus 400) are memoised; the sign picks the stored
				// orientation.
				if(score == -400 || score == +400){
					BoardMemo.addArrangement(states[i].getBoard(), (int)score);
				}
				if(score > bestScore){
					bestScore = score;
					bestIndex = i;
				}
				alpha = Math.max(alpha, bestScore);
				// Once the window closes, the remaining children cannot change the parent's
				// choice.
				if(beta <= alpha){
					break;
				}
			}
		}else{ // Minimise for north side
			bestScore = 400;
			bestIndex = 0;
			for(int i = 0; i < states.length; i++){
				double score = search(states[i], depth - 1, alpha, beta).getScore();
				if(score == -400 || score == +400){
					BoardMemo.addArrangement(states[i].getBoard(), (int)score);
				}
				if(score < bestScore){
					bestScore = score;
					bestIndex = i;
				}
				beta = Math.min(beta, bestScore);
				if(beta <= alpha){
					break;
				}
			}
		}
		return new MoveScorePair(bestScore, bestIndex);
	}
	
	/* Defines a heuristic */
	private double score(State state){
		Board board = state.getBoard();
		
		/* Use seedDifference heuristic */
		double total = board.getSeedsInStore(Side.SOUTH) - board.getSeedsInStore(Side.NORTH);
		// Stores 30 and 27 give (30 - 27) * 4 = 12.
		double value = total * 4;
		
		// A finished game collapses to a win, loss or draw score.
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
