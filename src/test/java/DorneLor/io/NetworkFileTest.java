package DorneLor.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DorneLor.Board;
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
		assertEquals(network.getScore(lead(Side.NORTH)), loaded.getScore(lead(Side.NORTH)));
		assertEquals(network.getScore(lead(Side.SOUTH)), loaded.getScore(lead(Side.SOUTH)));

		for (String malformed : new String[] { "no xml", "<hidden bias=\"1\" biasWeight=\"0\"><neuron weight=\"1\"/></hidden>",
				"<hidden bias=\"1\" biasWeight=\"x\"/>" })
			assertThrows(IOException.class, () -> new NeuralNetworkBuilder().build(new ByteArrayInputStream(malformed.getBytes())));
	}
}
