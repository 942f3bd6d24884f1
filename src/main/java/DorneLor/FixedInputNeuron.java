/*
 * An input neuron that reports the same constant whatever state it is given.
 */
package DorneLor;

public class FixedInputNeuron extends Neuron {
	private final double value;
	
	public FixedInputNeuron(String id, double value) {
		super(id);
		this.value = value;
	}
	
	@Override
	public double getValue() {
		return value;
	}
}
