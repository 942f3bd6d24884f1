package DorneLor;

/**
 * Convenience class for use of protocol.
 * 
 */
public class Protocol
{
	/**
	 * Composes an appropriate message for a move.
	 * 
	 * @param hole
	 *            The hole to move.
	 * @return A move message.
	 */
	public static String createMoveMsg(int hole)
	{
		// Holes are numbered from 1, matching Move and State.
		return "MOVE;" + hole + "\n";
	}

	/**
	 * Composes an appropriate message for a swap.
	 * 
	 * @return A swap message.
	 */
	public static String createSwapMsg()
	{
		return "SWAP\n";
	}

	/**
	 * Returns the type of message received.
	 * 
	 * @param msg
	 *            The message to be classified.
	 * @return The type of the message.
	 * @throws InvalidMessageException
	 */
	public static MsgType getMessageType(String msg) throws InvalidMessageException
	{
		// START and CHANGE are matched by prefix. END must match exactly, including its newline.
		if (msg.startsWith("START;"))
		{
			return MsgType.START;
		}
		else if (msg.startsWith("CHANGE;"))
		{
			return MsgType.STATE;
		}
		else if (msg.equals("END\n"))
		{
			return MsgType.END;
		}
		else
		{
			throw new InvalidMessageException("Could not determine message type.");
		}
	}

	/**
	 * Determines who's our person.
	 * 
	 * @param msg
	 * @return The person the bot is playing.
	 * @throws InvalidMessageException
	 */
	public static Side interpretStartMsg(String msg) throws InvalidMessageException
	{
		// 0x0A is the only character the purpose of which this program can not assume - do not test what is impossible  
		if (msg.charAt(msg.length() - 1) != (char) 0x0A)
		{
			throw new InvalidMessageException("Message not terminated with 0x0A character.");
		}
		// 6 is the length of "START;". The trailing newline is cut off before matching the side.
		String param = msg.substring(6, msg.length() - 1);

		if (param.equals("South"))
		{
			return Side.SOUTH;
		}
		else if (param.equals("North"))
		{
			return Side.NORTH;
		}
		else
		{
			throw new InvalidMessageException("Illegal position parameter: " + param);
		}
	}

	/**
	 * Translates a change message to a state.
	 * 
	 * @param msg
	 *            A state message.
	 * @param prevState
	 *            The previous state.
	 * @return The new state.
	 * @throws InvalidMessageException
	 */
	public static State interpretStateMsg(String msg, State prevState) throws InvalidMessageException
	{
		int move = 0;
		Side turn = Side.NORTH;

		/* 0x0A is the only character the purpose of which this program can not assume - do not test what is impossible */
		if (msg.charAt(msg.length() - 1) != (char) 0x0A)
		{
			throw new InvalidMessageException("Message not terminated with 0x0A character.");
		}
		// A limit of 4 leaves the turn field whole, trailing newline included, so it is compared
		// with "\n" below.
		String[] param = msg.split(";", 4);

		if (param.length != 4)
			throw new InvalidMessageException("Missing arguments.");

		if (param[1].equals("SWAP"))
		{
			// -1 encodes a swap, the same as in Move and State.
			move = -1;
		}
		else
		{
			try
			{
				move = Integer.parseInt(param[1]);
			}
			catch (NumberFormatException e)
			{
				throw new InvalidMessageException("Illegal value for move parameter: " + e.getMessage());
			}
		}
		Board b = new Board(7, 7);
		// A limit of -1 keeps trailing empty entries, so the count check catches them. 16 entries
		// are expected: 7 North holes, North store, 7 South holes, South store.
		String[] boardParam = param[2].split(",", -1);
		if (2 * (b.getNoOfHoles() + 1) != boardParam.length)
		{
			throw new InvalidMessageException(
					"Board dimensions in message (" + boardParam.length + " entries) are not as expected (" + (2 * (b.getNoOfHoles() + 1)) + " entries).");
		}
		try
		{
			for (int i = 0; i < b.getNoOfHoles(); i++)
			{
				b.setSeeds(Side.NORTH, i + 1, Integer.parseInt(boardParam[i]));
			}
			b.setSeedsInStore(Side.NORTH, Integer.parseInt(boardParam[b.getNoOfHoles()]));
			for (int i = 0; i < b.getNoOfHoles(); i++)
			{
				b.setSeeds(Side.SOUTH, i + 1, Integer.parseInt(boardParam[i + b.getNoOfHoles() + 1]));
			}
			b.setSeedsInStore(Side.SOUTH, Integer.parseInt(boardParam[2 * b.getNoOfHoles() + 1]));
		}
		catch (NumberFormatException e)
		{
			throw new InvalidMessageException("Illegal value for seed count: " + e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			// NumberFormatException extends IllegalArgumentException, so it must be caught first
			// or this will not compile.
			throw new InvalidMessageException("Illegal value for seed count: " + e.getMessage());
		}
		// The reported move belongs to the side to move in prevState. prevState must come from an
		// earlier START.
		Move m = new Move(prevState.getCurrentSide(), move);
		State s = new State(prevState, m);

		if (param[3].equals("YOU\n"))
		{
			turn = s.getOurSide();
		}
		else if (param[3].equals("OPP\n"))
		{
			turn = s.getOurSide().opposite();
		}
		else if (param[3].equals("END\n"))
		{
			turn = s.getOurSide().opposite();
		}
		else
		{
			throw new InvalidMessageException("Illegal value for turn parameter: " + param[3]);
		}
		// The server's board must match our own replay of the move, or the tracked state has
		// drifted.
		if (!s.validate(b))
		{
			throw new InvalidMessageException("Message led to invalid board state \n" + s.getBoard() + "\n vs \n" + b);
		}

		return s;
	}
}
