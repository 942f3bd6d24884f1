package DorneLor;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class Main
{	
	/**
	 * Input stream to read from.
	 */
	private static Reader		input	= new BufferedReader(new InputStreamReader(System.in));
	
	/**
	 * Sends a message via the output stream.
	 * @param msg
	 */
	public static void sendMsg(String msg)
	{
		System.out.print(msg);
		// Flush at once: the peer reads one line at a time and would otherwise wait on buffered
		// output.
		System.out.flush();
	}

	/**
	 * Recieves a message via the input stream.
	 * @return received message
	 * @throws IOException
	 */
	public static String recvMsg() throws IOException
	{
		StringBuilder message = new StringBuilder();
		int newCharacter;
		do
		{
			// Reads one character at a time. End of stream throws EOFException, so this method
			// never returns null.
			newCharacter = input.read();
			if (newCharacter == -1)
			{
				throw new EOFException("Input ended unexpectedly.");
			}
			// The trailing newline stays in the message; Protocol checks for it and compares
			// fields with it included.
			message.append((char) newCharacter);
		} while ((char) newCharacter != '\n');

		return message.toString();
	}

	/** 
	 * @param args
	 * @throws IOException 
	 * @throws InvalidMessageException 
	 */
	public static void main(String[] args) throws IOException, InvalidMessageException
	{
		String msg;
		State s = null;
		Side ourSide = null;
		Move m;

		// creating the bot
		Bot b = new Bot();
		
		BoardMemo.load();

		/* Note: The decision code is somewhat contrived because 
		 * you do not know in advance when to expect state messages.
		 */
		while ((msg = recvMsg()) != null)
		{
			switch (Protocol.getMessageType(msg))
			{
				case START :
				{
					ourSide = Protocol.interpretStartMsg(msg);
					// A fresh board with 7 holes per side and 7 seeds per hole; South always moves
					// first.
					s = new State(new Board(7, 7), ourSide);
					if (s.getCurrentSide() == s.getOurSide())
					{
						m = b.move(s);
						// Hole -1 encodes a swap. Applying it locally flips our side in the
						// tracked state.
						if (m.getHole() == -1)
						{
							sendMsg(Protocol.createSwapMsg());
							s = new State(s, m);
						}
						else
							sendMsg(Protocol.createMoveMsg(m.getHole()));
					}
					break;
				}
				case STATE :
				{
					s = Protocol.interpretStateMsg(msg, s);
					if (!s.gameOver() && s.getCurrentSide() == s.getOurSide())
					{
						m = b.move(s);
						if (m.getHole() == -1)
						{
							sendMsg(Protocol.createSwapMsg());
							s = new State(s, m);
						}
						else
							sendMsg(Protocol.createMoveMsg(m.getHole()));
					}
					break;
				}
				case END :
					b.end(s);
					BoardMemo.save();
					System.exit(0);
			}
		}
	}

}
