package adb.service;

import adb.buffer.TextBuffer;
import adb.session.Session;
import adb.session.SessionListener;
import android.app.Service;
import com.tananaev.adblib.AdbCrypto;
import common.util.StreamUtils;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Fans session events out to the listeners registered for each session. Only listeners whose
 * isActive() is true get data and buffer updates. Open, failure, error and close events go to
 * every listener.
 */
public class SessionRouter implements SessionListener
{
	// This HashMap maps sessions to listeners.
	public HashMap<Session, LinkedList<SessionListener>> listeners = new HashMap<>();
	// This HashMap maps sessions to text buffers.
	// Buffers are kept even if session has no listeners.
	// Buffer is deleted when session is closed or broken.
	public HashMap<Session, TextBuffer> buffers = new HashMap<>();
	public Service service;

	public  SessionRouter(Service service)
	{
		this.service = service;
	}

	public synchronized void addListener(Session session, SessionListener listener)
	{
		LinkedList<SessionListener> listeners = this.listeners.get(session);
		if (listeners != null)
			listeners.add(listener);
		else {
			LinkedList<SessionListener> list = new LinkedList<>();
			list.add(listener);
			this.listeners.put(session, list);
		}
		// Send current buffer state to new listener
		TextBuffer buffer = this.buffers.get(session);
		// A listener added late first receives the text gathered so far, if the session is open.
		if (buffer != null && listener.isActive()) {
			listener.onBufferChanged(session, buffer);
		}
	}

	// The router itself does not consume buffer updates
	@Override
	public void onBufferChanged(Session session, TextBuffer buffer) {}

	// Notify all listeners of the same session of the new data
	@Override
	public synchronized void onDataReceived(Session session, byte[] buffer, int offset, int length)
	{
		TextBuffer textBuffer = buffers.get(session);
		if (textBuffer == null)
			return;
		// Empty, negative or out-of-range slices are dropped. Comparing against buffer.length -
		// length avoids int overflow of offset + length.
		if (buffer == null || offset < 0 || length <= 0 || offset > buffer.length - length)
			return;
		// Exclude BEL character
		if (buffer[offset + length - 1] == 7)
			--length;
		// apply received data to textBuffer
		synchronized(textBuffer) {
			int capacity = textBuffer.chars.length;
			int start = offset;
			int count = length;
			// Only the most recent characters fit into the buffer
			if (count > capacity) {
				// With capacity 10, 15 bytes from offset 0 keep only offset 5 onward.
				start += count - capacity;
				count = capacity;
			}
			if (textBuffer.length + count > capacity) {
				// Drops as many of the oldest chars as are arriving, not just the overflow. For
				// example, capacity 10, length 8 and count 5 keep 3 old chars plus 5 new, so
				// length stays 8.
				int drop = Math.min(count, textBuffer.length);
				System.arraycopy(textBuffer.chars, drop, textBuffer.chars, 0, textBuffer.length - drop);
				textBuffer.length -= drop;
			}
			for (int i = 0; i < count; ++i)
				textBuffer.chars[textBuffer.length++] = (char)buffer[start + i];
		}
		// notify listeners of data reception
		LinkedList<SessionListener> listeners = this.listeners.get(session);
		if (listeners != null) {
			for (SessionListener listener : listeners)
				if (listener.isActive()) {
					// Listeners get the raw slice minus any trailing BEL, then the whole shared
					// buffer.
					listener.onDataReceived(session, buffer, offset, length);
					listener.onBufferChanged(session, textBuffer);
				}
		}
	}

	@Override
	public synchronized void onOpened(Session session)
	{
		// The buffer must exist before data arrives, because data for sessions without one is
		// ignored.
		TextBuffer textBuffer = new TextBuffer(25000);
		buffers.put(session, textBuffer);

		LinkedList<SessionListener> listeners = this.listeners.get(session);
		if (listeners != null) {
			for (SessionListener listener : listeners)
				listener.onOpened(session);
		}
	}

	@Override
	public synchronized void onConnectFailed(Session session)
	{
		LinkedList<SessionListener> listeners = this.listeners.get(session);
		if (listeners != null) {
			for (SessionListener listener : listeners)
				listener.onConnectFailed(session);
		}
	}

	@Override
	public synchronized void onError(Session session, Exception exception)
	{
		// Both threads may report the end, but only the first error or close reaches the
		// listeners.
		if (buffers.remove(session) == null)
			return;

		LinkedList<SessionListener> listeners = this.listeners.get(session);
		if (listeners != null) {
			for (SessionListener listener : listeners)
				listener.onError(session, exception);
		}
	}

	@Override
	public synchronized void onClosed(Session session)
	{
		if (buffers.remove(session) == null)
			return;

		LinkedList<SessionListener> listeners = this.listeners.get(session);
		if (listeners != null) {
			for (SessionListener listener : listeners)
				listener.onClosed(session);
		}
	}

	@Override
	public AdbCrypto getKeyPair(Session session)
	{
		// The key pair is read from this app's files directory on every connect.
		return StreamUtils.readKeyPair(service.getFilesDir());
	}

	@Override
	public boolean isActive()
	{
		// The router never counts as active, so it gets no data or replays if it is registered as
		// a listener.
		return false;
	}
}
