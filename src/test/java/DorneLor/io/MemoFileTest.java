package DorneLor.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import DorneLor.AlphaBetaSearcher;
import DorneLor.Board;
import DorneLor.BoardMemo;
import DorneLor.Move;
import DorneLor.Side;
import DorneLor.State;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class MemoFileTest
{
	@AfterEach
	public void clear()
	{
		BoardMemo.resetMemo();
		System.clearProperty("runtime.behaviour");
		System.clearProperty("runtime.hashing");
	}

	@Test
	public void savedMemoReadsBackAndSearchHitsIt() throws IOException
	{
		Board northWins = new Board(7, 7);
		Board southWins = new State(new State(northWins), new Move(Side.SOUTH, 2)).getBoard();
		BoardMemo.addArrangement(northWins, -400);
		BoardMemo.addArrangement(southWins, 400);
		BoardMemo.contains(southWins);
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		HashWriter.save(saved);
		BoardMemo.resetMemo();
		HashReader.read(new ByteArrayInputStream(saved.toByteArray()));

		assertEquals(Side.NORTH, BoardMemo.getWinningSide(northWins));
		assertEquals(Side.SOUTH, BoardMemo.getWinningSide(southWins));
		assertEquals(400, BoardMemo.getScore(northWins));
		assertEquals(2, BoardMemo.getPopularity(southWins));

		// the heuristic alone scores the opening 0
		System.setProperty("runtime.behaviour", "heuristic");
		AlphaBetaSearcher searcher = new AlphaBetaSearcher(0, null);
		assertEquals(-400, searcher.search(new State(northWins)).getScore());
		assertEquals(2, BoardMemo.getPopularity(northWins));
		System.setProperty("runtime.hashing", "disabled");
		assertEquals(0, searcher.search(new State(northWins)).getScore());
	}
}
