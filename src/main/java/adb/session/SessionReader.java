/*
 * Reads shell output on its own thread and passes each chunk whole to the listener's
 * onDataReceived. It reports onClosed or onError when the stream ends, then closes the session,
 * which also wakes SessionConnector's write loop.
 */
package adb.session;

import com.tananaev.adblib.AdbStream;
import common.util.StreamUtils;

import java.io.IOException;

public class SessionReader implements Runnable
{
	public final Session session;

	public SessionReader(Session session)
	{
		this.session = session;
	}

	@Override
	public void run() {
		try {
			while (true) {
				AdbStream stream = session.stream;
				if (stream.isClosed()) {
						session.listener.onClosed(session);
						break;
				}
				byte[] data = stream.read();
				session.listener.onDataReceived(session, data, 0, data.length);
			}
		} catch (IOException ex) {
			session.listener.onError(session, ex);
		} catch (InterruptedException ex) {
		} finally {
			StreamUtils.closeQuietly(session);
		}
	}
}
