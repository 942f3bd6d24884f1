/*
 * Serialises a network by building a DOM that mirrors the neuron tree from the root down, then
 * printing it with an indenting Transformer. Each input of a hidden neuron becomes a child
 * element, and that child carries its weight, looked up in the parent by the child's id. Reading
 * the file back with NeuralNetworkBuilder therefore pairs every input with the same weight in the
 * same order. DOM and transform failures are rethrown as IOException.
 */
package DorneLor.io;

import DorneLor.FixedInputNeuron;
import DorneLor.HiddenNeuron;
import DorneLor.HoleInputNeuron;
import DorneLor.NeuralNetwork;
import DorneLor.Neuron;
import DorneLor.StoreInputNeuron;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a network in the format NeuralNetworkBuilder reads.
 */
public class NeuralNetworkWriter {
	public static void save(NeuralNetwork network, OutputStream stream) throws IOException {
		try{
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// The root's element becomes the document element, which the builder takes as the root
			// neuron.
			document.appendChild(createElement(document, network.getRoot()));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(stream));
		}catch(ParserConfigurationException | TransformerException e){
			throw new IOException(e);
		}
	}
	
	private static Element createElement(Document document, Neuron neuron){
		Element element;
		if(neuron instanceof HiddenNeuron){
			HiddenNeuron hidden = (HiddenNeuron) neuron;
			element = document.createElement("hidden");
			// Double.toString gives a string that parses back to exactly the same double, so a
			// reloaded network scores identically, as NetworkFileTest checks.
			element.setAttribute("bias", Double.toString(hidden.getBias()));
			element.setAttribute("biasWeight", Double.toString(hidden.getBiasWeight()));
			// Children are written in getChildren order, and the builder rebuilds inputs in
			// document order.
			for(Neuron input : hidden.getChildren()){
				Element child = createElement(document, input);
				// The weight is stored on the child element, which is where the builder reads it.
				child.setAttribute("weight", Double.toString(hidden.getWeight(input.getID())));
				element.appendChild(child);
			}
		}else if(neuron instanceof HoleInputNeuron){
			element = document.createElement("hole");
			element.setAttribute("side", ((HoleInputNeuron) neuron).getSide().name());
			element.setAttribute("index", Integer.toString(((HoleInputNeuron) neuron).getIndex()));
		}else if(neuron instanceof StoreInputNeuron){
			element = document.createElement("store");
			element.setAttribute("side", ((StoreInputNeuron) neuron).getSide().name());
		}else{
			element = document.createElement("fixed");
			element.setAttribute("value", Double.toString(neuron.getValue()));
		}
		// The id is set last, on every kind of element, after the type-specific attributes.
		element.setAttribute("id", neuron.getID());
		return element;
	}
}
