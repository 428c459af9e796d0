/*
 * Stand-in for an ADB client library's stream, under its compiled-away name. Hands on to
 * com.tananaev.adblib.AdbStream.
 */
package c.c.a;

import com.tananaev.adblib.AdbStream;

import java.io.Closeable;
import java.io.IOException;

public class e implements Closeable
{
	private final AdbStream stream;
	// True once the stream is closed
	public volatile boolean f;

	e(AdbStream stream) {
		this.stream = stream;
	}

	// Reads the next data that arrives
	public byte[] b() throws IOException, InterruptedException {
		try {
			return stream.read();
		} finally {
			f = stream.isClosed();
		}
	}

	// Writes data
	public void c(byte[] data) throws IOException, InterruptedException {
		try {
			stream.write(data);
		} finally {
			f = stream.isClosed();
		}
	}

	@Override
	public void close() throws IOException {
		stream.close();
		f = true;
	}
}
