package DorneLor;

import java.util.ArrayList;
import java.util.List;

/**
 * States in the order they were played; the winner stays UNKNOWN until setWinner is called.
 */
public class History {
	private List<State> states;
	private Winner winner;
	
	public History(){
		this.states = new ArrayList<State>();
		this.winner = Winner.UNKNOWN;
	}
	
	public void addState(State state){
		states.add(state);
	}
	
	/* To set after game is over. */
	public void setWinner(Winner winner){
		this.winner = winner;
	}
	public Winner getWinner(){
		return winner;
	}
	
	public State[] getArray(){
		// Gives a new array on each call.
		return states.toArray(new State[states.size()]);
	}
	
	/** Returns index of the State in the History, or -1 if it doesnt exist */
	public int getIndex(State state){
		// Matching uses State.equals.
		return states.indexOf(state);
	}
	
	public int getLength(){
		return states.size();
	}
}
