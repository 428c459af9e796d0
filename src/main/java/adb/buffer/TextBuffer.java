package adb.buffer;

public class TextBuffer
{
	// This fixed-size char array holds the most recent characters of ADB shell output
	public char[] chars;
	public int    length;

	/**
	 * Starts empty; only the first length entries of chars hold text.
	 */
	public TextBuffer(int capacity)
	{
		chars = new char[capacity];
		length = 0;
	}
}
