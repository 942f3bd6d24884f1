/*
 * Loads the bundled trained network and checks that its score's sign follows which side leads in
 * store. It also checks that a trained network saved with NeuralNetworkWriter reloads with
 * identical scores, that malformed files throw IOException, and that one supervised step on a
 * two-layer network moves each weight by a hand-derived gradient.
 */
package DorneLor.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DorneLor.Board;
import DorneLor.HiddenNeuron;
import DorneLor.NeuralNetwork;
import DorneLor.Side;
import DorneLor.State;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

public class NetworkFileTest
{
	private static NeuralNetwork bundled() throws IOException
	{
		return new NeuralNetworkBuilder().build(NetworkFileTest.class.getClassLoader().getResourceAsStream("trained_network.xml"));
	}

	private static State lead(Side side)
	{
		// Five seeds in each of 14 holes plus 28 in one store makes 98, the same total as the 7 ×
		// 7 start.
		Board b = new Board(7, 5);
		b.setSeedsInStore(side, 28);
		return new State(b);
	}

	@Test
	public void bundledNetworkFollowsStores() throws IOException
	{
		assertTrue(bundled().getScore(lead(Side.SOUTH)) > 0);
		assertTrue(bundled().getScore(lead(Side.NORTH)) < 0);
	}

	@Test
	public void trainedNetworkLoadsAgainAndMalformedFails() throws IOException
	{
		NeuralNetwork network = bundled();
		network.learnSupervised(lead(Side.NORTH), 400);
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		NeuralNetworkWriter.save(network, saved);
		NeuralNetwork loaded = new NeuralNetworkBuilder().build(new ByteArrayInputStream(saved.toByteArray()));
		// Exact equality holds because the writer's decimal strings parse back to the same
		// doubles.
		assertEquals(network.getScore(lead(Side.NORTH)), loaded.getScore(lead(Side.NORTH)));
		assertEquals(network.getScore(lead(Side.SOUTH)), loaded.getScore(lead(Side.SOUTH)));

		// The three inputs fail in three places: in the XML parser, at the unknown tag "neuron",
		// and at the non-numeric biasWeight.
		for (String malformed : new String[] { "no xml", "<hidden bias=\"1\" biasWeight=\"0\"><neuron weight=\"1\"/></hidden>",
				"<hidden bias=\"1\" biasWeight=\"x\"/>" })
			assertThrows(IOException.class, () -> new NeuralNetworkBuilder().build(new ByteArrayInputStream(malformed.getBytes())));
	}

	@Test
	public void nestedNetworkLearnsAlongItsGradient() throws IOException
	{
		String nested = "<hidden id=\"out\" bias=\"1\" biasWeight=\"0\"><hidden id=\"h\" bias=\"1\" biasWeight=\"0.5\" weight=\"2\">"
				+ "<fixed id=\"x\" value=\"1\" weight=\"0.5\"/></hidden></hidden>";
		NeuralNetwork network = new NeuralNetworkBuilder().build(new ByteArrayInputStream(nested.getBytes()));
		// With sigmoid units, h sums x × 0.5 = 0.5 and bias 1 × 0.5, giving sigmoid(1), and out
		// gets 2h with bias weight 0.
		double h = 1 / (1 + Math.exp(-1.0)), out = 1 / (1 + Math.exp(-2 * h));
		// The test takes 0.75 as the target for score 200 and uses the sigmoid slope out(1 - out).
		double outGradient = (out - 0.75) * out * (1 - out);
		network.learnSupervised(lead(Side.SOUTH), 200);
		HiddenNeuron root = (HiddenNeuron) network.getRoot();
		// With learning rate 0.1, the root's weight to h moves by the output gradient times h.
		assertEquals(2 - 0.1 * outGradient * h, root.getWeight("h"), 1e-12);
		// The inner weight chains the output gradient through weight 2 and the slope h(1 - h),
		// times input 1.
		assertEquals(0.5 - 0.1 * outGradient * 2 * h * (1 - h), ((HiddenNeuron) root.getChild(0)).getWeight("x"), 1e-12);
	}
}
