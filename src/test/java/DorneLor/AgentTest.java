/*
 * Runs the agent as a separate JVM from target/classes and checks it end to end. The checks cover
 * whole games refereed by GameEngine, single protocol messages piped to standard input, learning
 * runs that rewrite a network file, and memo files built by another main class and reloaded by the
 * agent. Behaviour, learning and file sources are chosen with runtime system properties on the
 * command line, and files live in a per-test temporary directory.
 */
package DorneLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DorneLor.io.NeuralNetworkBuilder;
import engine.GameEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The jobs, run as their users run them: the agent and the memo builder as processes, games through
 * the engine stand-in.
 */
public class AgentTest
{
	/**
	 * This uses the Java installation running the tests, so the child processes do not depend on
	 * the PATH.
	 */
	private static final String JAVA = Path.of(System.getProperty("java.home"), "bin", "java").toString();
	/**
	 * The random-move agent is the opponent in every game here, and in some tests it is also the
	 * agent under test.
	 */
	private static final String RANDOM = agent("-Druntime.behaviour=random");

	@TempDir
	Path dir;

	private static String agent(String properties)
	{
		// GameEngine splits this command on whitespace, so property values and paths must not
		// contain spaces.
		return JAVA + " -cp target/classes " + properties + " DorneLor.Main";
	}

	private static int stores(State s)
	{
		return s.getBoard().getSeedsInStore(Side.SOUTH) + s.getBoard().getSeedsInStore(Side.NORTH);
	}

	@Test
	public void randomGame() throws Exception
	{
		State end = GameEngine.play(RANDOM, RANDOM);
		assertTrue(end.gameOver());
		// A 7-hole board with 7 seeds per hole holds 2 × 7 × 7 = 98 seeds, so at the end every
		// seed must sit in a store.
		assertEquals(98, stores(end));
	}

	@Test
	public void networkGameAsSouth() throws Exception
	{
		assertEquals(98, stores(GameEngine.play(agent(""), RANDOM)));
	}

	@Test
	public void northAnswersOpeningAndFollowsSwap() throws Exception
	{
		Process north = new ProcessBuilder(JAVA, "-cp", "target/classes", "DorneLor.Main").start();
		// After South sows hole 1 it is North's turn, and North may answer with a move or with
		// SWAP.
		State opened = new State(new State(new Board(7, 7)), new Move(Side.SOUTH, 1));
		send(north, "START;North\nCHANGE;1;" + GameEngine.boardMessage(opened.getBoard()) + ";YOU\n", true);
		assertTrue(read(north).matches("MOVE;[1-7]|SWAP"));

		Process south = new ProcessBuilder(JAVA, "-cp", "target/classes", "-Druntime.behaviour=random", "DorneLor.Main").start();
		send(south, "START;South\n", false);
		// substring(5) drops the "MOVE;" prefix, leaving the hole number South chose.
		String move = read(south).substring(5);
		String board = GameEngine.boardMessage(new State(new State(new Board(7, 7)), new Move(Side.SOUTH, Integer.parseInt(move))).getBoard());
		// The agent is told of its own opening move and then of the opponent's swap, and the swap
		// line ends in YOU, so it owes the next move.
		send(south, "CHANGE;" + move + ";" + board + ";OPP\nCHANGE;SWAP;" + board + ";YOU\n", true);
		// now North, it moves at once, from North's full holes
		assertTrue(read(south).matches("MOVE;[1-7]"));
	}

	@Test
	public void invalidMessageStopsAgent() throws Exception
	{
		// Splitting RANDOM on single spaces works because agent joins its parts with single
		// spaces.
		Process p = new ProcessBuilder(RANDOM.split(" ")).start();
		send(p, "START;East\n", true);
		// A rejected START must end the process with a non-zero exit code and report the exception
		// and the bad side on standard error.
		assertNotEquals(0, p.waitFor());
		String error = new String(p.getErrorStream().readAllBytes());
		assertTrue(error.contains("InvalidMessageException: Illegal position parameter: East"), error);
	}

	@ParameterizedTest
	@ValueSource(strings = { "supervised", "tdlambda" })
	public void learningSavesNetwork(String learning) throws Exception
	{
		Path file = dir.resolve("network.xml");
		// A fixed input with weight 0.0 is added before every closing hidden tag, which leaves
		// scores unchanged but lets the saved file prove which copy was loaded.
		String original = new String(getClass().getClassLoader().getResourceAsStream("trained_network.xml").readAllBytes())
				.replace("</hidden>", "<fixed id=\"marker\" value=\"1.0\" weight=\"0.0\"/></hidden>");
		Files.writeString(file, original);
		GameEngine.play(agent("-Druntime.behaviour=random -Druntime.learning=" + learning + " -Druntime.network_source=" + file), RANDOM);
		String saved = Files.readString(file);
		assertNotEquals(original, saved);
		// the network was loaded from the file, not from the bundle
		assertTrue(saved.contains("marker"));
		// The rewritten file must still parse, because otherwise build throws IOException.
		new NeuralNetworkBuilder().build(Files.newInputStream(file));
	}

	@Test
	public void memoBuiltLoadedAndSaved() throws Exception
	{
		Path memo = dir.resolve("memo.txt");
		// The memo builder is a separate main class, run with the heuristic behaviour and writing
		// to the temporary memo file.
		String[] builder = { JAVA, "-Druntime.behaviour=heuristic", "-Druntime.memo_source=" + memo, "-cp", "target/classes", "BralaLor.Main" };
		assertEquals(0, new ProcessBuilder(builder).start().waitFor());
		List<String> first = Files.readAllLines(memo);
		// Each line must hold an arrangement, a score and a popularity, and the first line must
		// have score 400.
		assertTrue(first.size() > 0 && first.get(0).matches("[0-9,]+ 400 [0-9]+"), first.toString());
		// A second run starts from the saved memo, so it must keep every earlier arrangement and
		// add more.
		assertEquals(0, new ProcessBuilder(builder).start().waitFor());
		List<String> second = Files.readAllLines(memo);
		assertTrue(second.size() > first.size());
		assertTrue(second.stream().map(line -> line.split(" ")[0]).toList()
				.containsAll(first.stream().map(line -> line.split(" ")[0]).toList()));

		// Setting the modification time to the epoch lets the check below see that the agent
		// rewrote the file even though its lines end up equal.
		Files.setLastModifiedTime(memo, FileTime.fromMillis(0));
		GameEngine.play(agent("-Druntime.behaviour=random -Druntime.memo_source=" + memo), RANDOM);
		assertNotEquals(0, Files.getLastModifiedTime(memo).toMillis());
		// Loading and saving through the agent keeps the same lines in the same order.
		assertEquals(second, Files.readAllLines(memo));
	}

	private static void send(Process p, String lines, boolean close) throws IOException
	{
		Writer in = new OutputStreamWriter(p.getOutputStream());
		in.write(lines);
		// Without the flush the lines could stay in the writer's buffer while read blocks for a
		// reply.
		in.flush();
		// Leaving stdin open lets a later send follow, and the last send for a process closes it.
		if (close)
			in.close();
	}

	private static String read(Process p) throws IOException
	{
		// This blocks until the process prints a full line, and returns null if its output ends
		// first.
		return new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
	}
}
