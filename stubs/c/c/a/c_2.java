/*
 * Stand-in for an ADB client library's key pair, under its compiled-away name. Hands on to
 * com.tananaev.adblib.AdbCrypto; the pair is kept in two files of a directory.
 */
package c.c.a;

import com.tananaev.adblib.AdbBase64;
import com.tananaev.adblib.AdbCrypto;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Base64;

public class c_2
{
	private static final AdbBase64 BASE64 = data -> Base64.getEncoder().encodeToString(data);

	// The key pair of the library
	public final AdbCrypto a;

	c_2(AdbCrypto crypto) {
		a = crypto;
	}

	// Loads the key pair stored in dir
	public static c_2 a(File dir) throws IOException, GeneralSecurityException {
		return new c_2(AdbCrypto.loadAdbKeyPair(BASE64, new File(dir, "adbkey"), new File(dir, "adbkey.pub")));
	}

	// Makes a new key pair
	public static c_2 b() throws GeneralSecurityException {
		return new c_2(AdbCrypto.generateAdbKeyPair(BASE64));
	}

	// Saves the key pair in dir
	public void c(File dir) throws IOException {
		a.saveAdbKeyPair(new File(dir, "adbkey"), new File(dir, "adbkey.pub"));
	}
}
