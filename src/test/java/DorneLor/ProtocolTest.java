/*
 * Checks how Protocol classifies and parses START, CHANGE and END messages, and the reasons given
 * when InvalidMessageException rejects them, using a North state on a fresh 7-hole board.
 */
package DorneLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class ProtocolTest
{
	/**
	 * The string lists North holes then North store, then South holes then South store, as left
	 * after South sows hole 1: South's hole 1 empty, holes 2..7 at 8, store 1.
	 */
	private static final String AFTER_SOUTH_1 = "7,7,7,7,7,7,7,0,0,8,8,8,8,8,8,1";

	private static String error(String msg)
	{
		// The test returns the exception's message so each case can check the reason text.
		return assertThrows(InvalidMessageException.class, () -> Protocol.interpretStateMsg(msg, new State(new Board(7, 7), Side.NORTH))).getMessage();
	}

	@Test
	public void messages() throws InvalidMessageException
	{
		assertEquals(MsgType.START, Protocol.getMessageType("START;North\n"));
		assertEquals(MsgType.STATE, Protocol.getMessageType("CHANGE;1;" + AFTER_SOUTH_1 + ";YOU\n"));
		assertEquals(MsgType.END, Protocol.getMessageType("END\n"));
		// A message must end in a newline, so "END" alone is rejected.
		assertThrows(InvalidMessageException.class, () -> Protocol.getMessageType("END"));
		assertEquals(Side.NORTH, Protocol.interpretStartMsg("START;North\n"));

		assertEquals(Side.NORTH, Protocol.interpretStateMsg("CHANGE;1;" + AFTER_SOUTH_1 + ";YOU\n", new State(new Board(7, 7), Side.NORTH)).getCurrentSide());
	}

	@Test
	public void rejectedMessages()
	{
		assertTrue(error("CHANGE;1;" + AFTER_SOUTH_1 + ";YOU").contains("0x0A"));
		assertTrue(error("CHANGE;1;7,7,7,7,7,7,7,0,0,8,8,8,8,8,8;YOU\n").contains("15 entries"));
		assertTrue(error("CHANGE;1;" + AFTER_SOUTH_1 + ";LATER\n").contains("turn"));
		// Sowing hole 2 instead of hole 1 cannot give this board from the start, so the board
		// check fails.
		assertTrue(error("CHANGE;2;" + AFTER_SOUTH_1 + ";YOU\n").contains("invalid board state"));
		// A negative count fails even though the entry count and the move are correct.
		assertTrue(error("CHANGE;1;7,7,7,7,7,7,7,0,0,8,8,8,8,8,-8,1;YOU\n").contains("seed count"));
	}
}
