/*
 * Stand-in for an ADB client library's connection, under its compiled-away name. Hands on to
 * com.tananaev.adblib.AdbConnection.
 */
package c.c.a;

import com.tananaev.adblib.AdbConnection;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;

public class b_2 implements Closeable
{
	private final AdbConnection connection;

	private b_2(AdbConnection connection) {
		this.connection = connection;
	}

	// Creates a connection over the socket, authenticated with the key pair
	public static b_2 b(Socket socket, c_2 keys) throws IOException {
		return new b_2(AdbConnection.create(socket, keys.a));
	}

	// Connects to the device
	public void a() throws IOException, InterruptedException {
		connection.connect();
	}

	// Opens a stream to the given destination, such as "shell:"
	public e c(String destination) throws IOException, InterruptedException {
		return new e(connection.open(destination));
	}

	@Override
	public void close() throws IOException {
		connection.close();
	}
}
