/*
 * Holds one ADB shell session: its host and port, its adblib connection and stream, and a queue of
 * byte arrays that SessionConnector writes to the stream. close runs only once, guarded by closed.
 * It also enqueues an empty array so that a writer blocked on the queue wakes up.
 */
package adb.session;

import com.tananaev.adblib.AdbConnection;
import com.tananaev.adblib.AdbStream;
import common.util.StreamUtils;

import java.io.Closeable;
import java.util.concurrent.LinkedBlockingQueue;

public class Session implements Closeable
{
	public String    host;
	public int       port;
	public boolean   closed;
	public SessionListener listener;
	public AdbStream       stream;
	public AdbConnection   connection;
	public LinkedBlockingQueue<byte[]> pending = new LinkedBlockingQueue<>();

	@Override
	public void close()
	{
		if (closed)
			return;

		closed = true;
		StreamUtils.closeQuietly(stream);
		StreamUtils.closeQuietly(connection);
		pending.add(new byte[0]);
	}

	public Session(SessionListener sessionListener, String host, int port)
	{
		this.host = host;
		this.port = port;
		listener = sessionListener;
	}
}
