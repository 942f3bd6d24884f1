/*
 * An input neuron whose value is the seed count of one hole on the current state's board, chosen
 * by side and index.
 */
package DorneLor;

public class HoleInputNeuron extends Neuron {
	private final Side side;
	private final int index;
	
	public HoleInputNeuron(String id, Side side, int index){
		super(id);
		this.side = side;
		this.index = index;
	}

	@Override
	public double getValue() {	
		return state.getBoard().getSeeds(side, index);
	}
	
	public Side getSide(){
		return side;
	}
	
	public int getIndex(){
		return index;
	}

}
