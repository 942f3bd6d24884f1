/*
 * Turns an XML stream into a NeuralNetwork by parsing it into a DOM and walking the tree
 * depth-first from the document element. Each child neuron is built before its parent, so a hidden
 * neuron receives finished inputs and their weights in document order. Parser configuration
 * errors, malformed XML, bad numbers and unknown side names all reach the caller as IOException,
 * so one catch covers any unreadable file.
 */
package DorneLor.io;

import DorneLor.FixedInputNeuron;
import DorneLor.HiddenNeuron;
import DorneLor.HoleInputNeuron;
import DorneLor.NeuralNetwork;
import DorneLor.Neuron;
import DorneLor.Side;
import DorneLor.StoreInputNeuron;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Builds a network from XML: the root element is the root neuron, one element for each neuron
 * ("hidden", "hole", "store", "fixed"), each child of a "hidden" element with its weight.
 */
public class NeuralNetworkBuilder {
	public NeuralNetwork build(InputStream stream) throws IOException {
		try{
			// The document element must itself use one of the four neuron tags, because any other
			// tag fails in buildNeuron.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
			return new NeuralNetwork(buildNeuron(root));
		}catch(ParserConfigurationException | SAXException | IllegalArgumentException e){
			throw new IOException("Not a network file: " + e.getMessage(), e);
		}
	}
	
	private Neuron buildNeuron(Element element) throws IOException {
		String id = element.getAttribute("id");
		switch(element.getTagName()){
			case "hidden":
				List<Neuron> inputs = new ArrayList<Neuron>();
				List<Double> weights = new ArrayList<Double>();
				NodeList nodes = element.getChildNodes();
				for(int i = 0; i < nodes.getLength(); i++){
					// Whitespace and other non-element nodes between children are skipped, so
					// indented files load the same as compact ones.
					if(nodes.item(i).getNodeType() == Node.ELEMENT_NODE){
						Element child = (Element) nodes.item(i);
						inputs.add(buildNeuron(child));
						// The weight is read from the child's own element, which keeps inputs and
						// weights index-aligned.
						weights.add(number(child, "weight"));
					}
				}
				double[] weightArray = new double[weights.size()];
				for(int i = 0; i < weightArray.length; i++){
					weightArray[i] = weights.get(i);
				}
				return new HiddenNeuron(id, inputs.toArray(new Neuron[inputs.size()]), weightArray,
						number(element, "bias"), number(element, "biasWeight"));
			case "hole":
				// The index is parsed as a double and then truncated, so both "3" and "3.0" give
				// hole 3.
				return new HoleInputNeuron(id, Side.valueOf(element.getAttribute("side")), (int) number(element, "index"));
			case "store":
				return new StoreInputNeuron(id, Side.valueOf(element.getAttribute("side")));
			case "fixed":
				return new FixedInputNeuron(id, number(element, "value"));
			default:
				throw new IOException("Unknown neuron element: " + element.getTagName());
		}
	}
	
	/** NumberFormatException is an IllegalArgumentException, which build turns into an IOException. */
	private double number(Element element, String attribute){
		return Double.parseDouble(element.getAttribute(attribute));
	}
}
