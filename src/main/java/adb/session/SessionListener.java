/*
 * Callbacks for a Session's lifecycle, shell output and key pair. SessionRouter implements this
 * and forwards events to the listeners registered for each session. A null getKeyPair result makes
 * SessionConnector give up.
 */
package adb.session;

import adb.buffer.TextBuffer;
import com.tananaev.adblib.AdbCrypto;

public interface SessionListener
{
	public void onOpened(Session session);
	public void onDataReceived(Session session, byte[] buffer, int offset, int length);
	public void onBufferChanged(Session session, TextBuffer buffer);
	public void onConnectFailed(Session session);
	public void onError(Session session, Exception exception);
	public void onClosed(Session session);
	public boolean isActive();
	public AdbCrypto getKeyPair(Session session);
}
