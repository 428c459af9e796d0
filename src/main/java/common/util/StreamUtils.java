package common.util;

import c.c.a.c_2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

public final class StreamUtils
{
	/**
	 * Returns true when something was closed without an error; null is harmless and gives false.
	 */
	public static boolean closeQuietly(Closeable closeable)
	{
		if (closeable == null)
			return false;
		try {
			closeable.close();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * Returns the key pair stored in dir, or null when it can't be read.
	 */
	public static c_2 readKeyPair(File dir)
	{
		try {
			return c_2.a(dir);
		} catch (IOException | GeneralSecurityException ex) {
			return null;
		}
	}
}
