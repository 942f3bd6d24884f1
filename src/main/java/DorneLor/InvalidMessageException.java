package DorneLor;

/**
 * Thrown when a message from the engine cannot be accepted.
 */
public class InvalidMessageException extends Exception
{
	public InvalidMessageException(String message)
	{
		super(message);
	}
}
