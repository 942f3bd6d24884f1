package DorneLor;

/**
 * Types of the messages the engine sends; STATE stands for a CHANGE message.
 */
public enum MsgType
{
	START, STATE, END;
}
