/*
 * Small helpers for closing without throwing, and for loading or creating the adblib key pair kept
 * as adbkey and adbkey.pub in a given directory. The public key is encoded with Android's Base64
 * with no line breaks.
 */
package common.util;

import android.util.Base64;

import com.tananaev.adblib.AdbBase64;
import com.tananaev.adblib.AdbCrypto;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

public final class StreamUtils
{
	// The Base64 that adblib writes the public key with
	private static final AdbBase64 BASE64 = data -> Base64.encodeToString(data, Base64.NO_WRAP);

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
	public static AdbCrypto readKeyPair(File dir)
	{
		try {
			// Any read or parse failure, including missing files, becomes null.
			// SessionService.onCreate takes null as the sign to make a new pair.
			return AdbCrypto.loadAdbKeyPair(BASE64, new File(dir, "adbkey"), new File(dir, "adbkey.pub"));
		} catch (IOException | GeneralSecurityException ex) {
			return null;
		}
	}

	/**
	 * Makes a new key pair and stores it in dir, where readKeyPair finds it.
	 */
	public static void makeKeyPair(File dir) throws IOException, GeneralSecurityException
	{
		AdbCrypto.generateAdbKeyPair(BASE64).saveAdbKeyPair(new File(dir, "adbkey"), new File(dir, "adbkey.pub"));
	}
}
