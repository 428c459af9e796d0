/*
 * Opens one Session on its own thread. It fetches keys from the listener, connects a socket with a
 * 5-second timeout, performs the ADB handshake and opens a shell stream. On success it reports
 * onOpened and starts a SessionReader for output. It then writes queued pending messages until the
 * stream closes or fails, and closes the session when that loop ends.
 */
package adb.session;

import com.tananaev.adblib.AdbConnection;
import com.tananaev.adblib.AdbCrypto;
import com.tananaev.adblib.AdbStream;
import common.util.StreamUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

// Session connecting thread
public final class SessionConnector implements Runnable
{
	public final Session session;

	public SessionConnector(Session session)
	{
		this.session = session;
	}

	@Override
	public final void run()
	{
		Session sess = session;
		Socket socket = new Socket();
		AdbCrypto keys = sess.listener.getKeyPair(sess);
		// Without a key pair the connector stops without notifying the listener.
		if (keys == null)
			return;

		try {
			socket.connect(new InetSocketAddress(sess.host, sess.port), 5000);
		} catch (IOException ex) {
			sess.listener.onConnectFailed(sess);
			return;
		}

		boolean connected;
		try {
			try {
				sess.connection = AdbConnection.create(socket, keys);
				sess.connection.connect();
				sess.stream = sess.connection.open("shell:");
				connected = true;
			} catch (Exception ex) {
				sess.listener.onConnectFailed(sess);
				connected = false;
			}
		} catch (Throwable ex) {
			connected = false;
		}
		// Release what was opened when the handshake failed
		if (!connected) {
			StreamUtils.closeQuietly(sess.stream);
			if (!StreamUtils.closeQuietly(sess.connection))
				try {
					socket.close();
				} catch (IOException ignore) {}
			return;
		}
		
		sess.listener.onOpened(sess);

		new Thread(new SessionReader(sess)).start();

		try {
			while (true) {
				// take blocks until a message arrives. The empty array that Session.close enqueues
				// wakes this loop after a close.
				byte[] message = sess.pending.take();
				AdbStream stream = sess.stream;
				if (stream.isClosed()) {
					sess.listener.onClosed(sess);
					break;
				}
				stream.write(message);
			}
		} catch (IOException ex) {
			sess.listener.onError(sess, ex);
		} catch (InterruptedException ex) {
		} finally {
			StreamUtils.closeQuietly(sess);
		}
	}
}
