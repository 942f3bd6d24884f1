/*
 * Round-trips the static BoardMemo through HashWriter and HashReader in memory. It then checks
 * that an AlphaBetaSearcher running the heuristic behaviour uses the reloaded entries, and that
 * disabling hashing by system property falls back to the heuristic score.
 */
package DorneLor.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import DorneLor.AlphaBetaSearcher;
import DorneLor.Board;
import DorneLor.BoardMemo;
import DorneLor.Move;
import DorneLor.MoveScorePair;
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
		// The memo and the properties are static, so this reset keeps one test's entries and
		// settings from leaking into the next.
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
		// This lookup raises southWins' popularity from 1 to 2, and the save must keep that value.
		BoardMemo.contains(southWins);
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		HashWriter.save(saved);
		BoardMemo.resetMemo();
		HashReader.read(new ByteArrayInputStream(saved.toByteArray()));

		assertEquals(Side.NORTH, BoardMemo.getWinningSide(northWins));
		assertEquals(Side.SOUTH, BoardMemo.getWinningSide(southWins));
		// northWins was added with -400, and it reads back with winner North and score 400.
		assertEquals(400, BoardMemo.getScore(northWins));
		assertEquals(2, BoardMemo.getPopularity(southWins));

		// the stored root is still searched, and its child after hole 2 is a stored South win
		System.setProperty("runtime.behaviour", "heuristic");
		AlphaBetaSearcher searcher = new AlphaBetaSearcher(1, null);
		MoveScorePair best = searcher.search(new State(northWins));
		// At depth 1, the stored score 400 of the child after hole 2 outranks any heuristic value.
		assertEquals(400, best.getScore());
		assertEquals(1, best.getIndex());
		// the heuristic alone scores each opening move 4
		System.setProperty("runtime.hashing", "disabled");
		// The same search without the memo returns the plain heuristic score.
		assertEquals(4, searcher.search(new State(northWins)).getScore());
	}
}
