package DorneLor;

/**
 * A sigmoid unit; getValue recomputes the whole subtree on every call, with no caching.
 */
public class HiddenNeuron extends Neuron {
	
	/* Children */
	private Neuron[] inputs;
	private double[] weights;
	
	private double bias;
	private double biasWeight;
	
	
	public HiddenNeuron(String id, Neuron[] inputs, double[] weights, double bias, double biasWeight){
		super(id);
		/* The children */
		this.inputs = inputs;
		this.weights = weights;
		
		/* The bias */
		this.bias = bias;
		this.biasWeight = biasWeight;
	}
	
	@Override
	public double getValue() {
		return activationValue(getNetValue());
	}
	
	/** Calculates how active this neuron is */
	private double activationValue(double netValue){
		// The output lies in (0, 1); a net value of 0 gives 0.5.
		return 1 / (1 + Math.exp(-netValue));
	}
	
	@Override
	public void setState(State state){
		this.state = state;
		
		for(int i = 0; i < inputs.length; i++){
			// Children must receive the state before getValue, or hole inputs read a stale board.
			inputs[i].setState(state);
		}
	}
	
	/** Calculates the summation of all weights multiplied by their input value */
	private double getNetValue(){
		double value = 0.0;
		for(int i = 0; i < inputs.length; i++){
			value += inputs[i].getValue() * weights[i];
		}
		value += getBiasValue();
		return value;
	}
	private double getBiasValue(){
		return bias * biasWeight;
	}
	@Override
	public void backpropagate(double learningRate, double gradient){
		/* Noting that the summation of the gradient at this node is for all weights */
		// Computed before any weight changes, so every step uses the same output.
		double hiddenGradient = gradient * getValue() * (1.0 - getValue());
		double[] oldWeights = weights.clone();
		
		/* Change each weight by partial derivative (gradient descent) */
		for(int i = 0; i < inputs.length; i++){
			weights[i] = weights[i] - learningRate * getWeightChange(i, hiddenGradient);
		}
		/* Change bias as well */
		biasWeight = biasWeight - learningRate * gradient * bias;
		
		/* For each child, we call backpropagate with calculated gradient */
		for(int i = 0; i < inputs.length; i++){
			// The child's gradient goes through the weight connecting it, as it was before this step.
			inputs[i].backpropagate(learningRate, hiddenGradient * oldWeights[i]);
		}
	}
	
	/** The gradient at this node multiplied by the input value of the given child */
	private double getWeightChange(int i, double hiddenGradient){
		// hiddenGradient already holds the incoming gradient times the sigmoid derivative v(1 - v).
		return (hiddenGradient * inputs[i].getValue());
	}
	
	/* Get a particular weight (by checking ID of the Neuron connected) */
	public double getWeight(String id){
		// Gives 0.0 when no child has the given ID.
		double value = 0.0;
		
		for(int i = 0; i < inputs.length; i++){
			if(inputs[i].getID().equals(id)){
				value = weights[i];
				break;
			}
		}
		
		return value;
	}
	public double getBias(){
		return bias;
	}
	public double getBiasWeight(){
		return biasWeight;
	}
	
	@Override
	public Neuron getChild(int index){
		return inputs[index];
	}
	public Neuron[] getChildren(){
		// Returns the internal array; changes to it alter the neuron.
		return inputs;
	}
	
	@Override
	 public String toString(){
		String string = " <hidden id=" + id + ">\n";
		
		for(int i = 0; i < inputs.length; i++){
			string += inputs[i];
			string += " weight: " + weights[i] + "\n";
		}
		string += " bias: " + bias + " | bias_weight: " + biasWeight + "\n";
		
		string += " </hidden>\n";
		
		return string;
	}
}
