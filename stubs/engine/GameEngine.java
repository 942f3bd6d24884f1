package engine;

import DorneLor.Board;
import DorneLor.Move;
import DorneLor.Side;
import DorneLor.State;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Stand-in for the Kalah game engine, the host program that starts the agents; the real one is not
 * part of this project. It starts two agent commands, the first playing South and the second North,
 * and referees one game between them with the project's own State.
 */
public class GameEngine
{
	public static void main(String[] args) throws IOException, InterruptedException
	{
		Board end = play(args[0], args[1]).getBoard();
		System.out.println("South store " + end.getSeedsInStore(Side.SOUTH) + ", North store " + end.getSeedsInStore(Side.NORTH) + ", winner "
				+ new State(end).getWinner());
	}

	/**
	 * Plays one game.
	 * 
	 * @return The final state, once both agents have exited with 0.
	 * @throws IllegalStateException
	 *             naming the agent, on a line that is not a legal move or a failed exit.
	 */
	public static State play(String southCommand, String northCommand) throws IOException, InterruptedException
	{
		Agent south = new Agent("agent 1 (" + southCommand + ")", southCommand);
		Agent north = new Agent("agent 2 (" + northCommand + ")", northCommand);
		south.send("START;South");
		north.send("START;North");
		State state = new State(new Board(7, 7));
		while (!state.gameOver())
		{
			Agent mover = state.getCurrentSide() == Side.SOUTH ? south : north;
			String line = mover.out.readLine();
			Move move = null;
			if ("SWAP".equals(line))
				move = new Move(state.getCurrentSide(), -1);
			else if (line != null && line.matches("MOVE;[0-9]+"))
				move = new Move(state.getCurrentSide(), Integer.parseInt(line.substring(5)));
			if (move == null || !state.isLegalMove(move))
				throw new IllegalStateException(mover.name + " as " + state.getCurrentSide() + " sent no legal move: " + line);
			System.out.println(mover.name + " as " + state.getCurrentSide() + ": " + line);
			state = new State(state, move);
			String played = move.getHole() == -1 ? "SWAP" : Integer.toString(move.getHole());
			if (move.getHole() == -1)
			{
				north = south;
				south = mover;
			}
			String board = boardMessage(state.getBoard());
			Agent next = state.getCurrentSide() == Side.SOUTH ? south : north;
			for (Agent agent : new Agent[] { south, north })
			{
				// The agent that swapped has applied its swap already.
				if (move.getHole() != -1 || agent != mover)
					agent.send("CHANGE;" + played + ";" + board + ";" + (state.gameOver() ? "END" : agent == next ? "YOU" : "OPP"));
			}
		}
		for (Agent agent : new Agent[] { south, north })
		{
			agent.send("END");
			if (agent.process.waitFor() != 0)
				throw new IllegalStateException(agent.name + " exited with " + agent.process.exitValue());
		}
		return state;
	}

	/**
	 * @return North holes 1..n, North store, South holes 1..n, South store, joined by commas.
	 */
	public static String boardMessage(Board b)
	{
		StringBuilder board = new StringBuilder();
		for (Side side : new Side[] { Side.NORTH, Side.SOUTH })
		{
			for (int i = 1; i <= b.getNoOfHoles(); i++)
				board.append(b.getSeeds(side, i)).append(',');
			board.append(b.getSeedsInStore(side));
			if (side == Side.NORTH)
				board.append(',');
		}
		return board.toString();
	}

	/**
	 * An agent process and its standard input and output; its standard error is passed through.
	 */
	private static class Agent
	{
		final String name;
		final Process process;
		final BufferedReader out;
		final Writer in;

		Agent(String name, String command) throws IOException
		{
			this.name = name;
			process = new ProcessBuilder(command.trim().split("\\s+")).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			out = new BufferedReader(new InputStreamReader(process.getInputStream()));
			in = new OutputStreamWriter(process.getOutputStream());
		}

		void send(String line) throws IOException
		{
			in.write(line + "\n");
			in.flush();
		}
	}
}
