/*
 * Robolectric tests for SessionService and its router. They cover a shell round trip against a
 * local AdbDevice server on loopback, a refused connect, a connect with no key files, the router's
 * 25000-char text buffer, which listeners get which events, and a listener added from another
 * thread during delivery. Events records lifecycle callbacks as strings in a queue and keeps the
 * latest buffer text, so tests can wait on them with timeouts.
 */
package adb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adb.buffer.TextBuffer;
import adb.session.Session;
import adb.session.SessionListener;
import com.tananaev.adblib.AdbCrypto;
import device.AdbDevice;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionServiceTest
{
	static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

	SessionService service;

	@Before
	public void start()
	{
		service = Robolectric.setupService(SessionService.class);
	}

	@Test
	public void runsShellCommandsOnTheDevice() throws Exception
	{
		try (AdbDevice device = new AdbDevice(0)) {
			Events events = new Events(true);
			Session session = service.connect(HOST, device.server.getLocalPort(), events);
			assertEquals("opened", events.next());
			session.pending.add("echo one\n".getBytes());
			session.pending.add("echo two\n".getBytes());
			// Shell output arrives on other threads, so the test polls the volatile text for up to
			// ten seconds instead of asserting at once.
			long deadline = System.currentTimeMillis() + 10000;
			while (!events.text.equals("one\ntwo\n") && System.currentTimeMillis() < deadline)
				Thread.sleep(20);
			assertEquals("one\ntwo\n", events.text);

			session.close();
			String end = events.next();
			// Either closed or an error is accepted as the last event; after it, half a second
			// must pass with no further event.
			assertTrue(end, end.equals("closed") || end.startsWith("error"));
			assertNull(events.events.poll(500, TimeUnit.MILLISECONDS));
		}
	}

	@Test
	public void refusedPortFailsAndMissingKeysStopTheConnect() throws Exception
	{
		int port;
		// Binding a port and closing it straight away gives a port with nothing listening, so the
		// connect is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		Events events = new Events(true);
		service.connect(HOST, port, events);
		assertEquals("connectFailed", events.next());

		// Emptying the files directory removes both key files. The connect must then never reach
		// the server, which accept proves by timing out after one second.
		for (File file : service.getFilesDir().listFiles())
			assertTrue(file.delete());
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			server.setSoTimeout(1000);
			service.connect(HOST, server.getLocalPort(), events);
			try {
				server.accept();
				throw new AssertionError("connected without a key pair");
			} catch (SocketTimeoutException expected) {}
		}
		// A connect stopped for lack of keys reports no event to its listener.
		assertNull(events.events.poll(200, TimeUnit.MILLISECONDS));
	}

	@Test
	public void routerKeepsNewestTextAndPassesEventsOnByItsRules()
	{
		SessionRouter router = service.router;
		Session session = new Session(router, HOST, 0);
		Events active = new Events(true), inactive = new Events(false);
		router.addListener(session, active);
		router.addListener(session, inactive);
		router.onOpened(session);

		// This builds 25005 bytes cycling a to z, five more than the buffer keeps, so the first
		// five must be dropped.
		byte[] data = new byte[25005];
		for (int i = 0; i < data.length; ++i)
			data[i] = (byte) ('a' + i % 26);
		router.onDataReceived(session, data, 0, data.length);
		// only the newest 25000 chars stay
		assertEquals(25000, active.text.length());
		assertEquals(new String(data, 5, 25000), active.text);
		// a full buffer drops as many old chars as arrive; a trailing BEL is dropped
		router.onDataReceived(session, new byte[] {'x', 'y', 7}, 0, 3);
		// The listener was handed length 2, so the BEL is stripped before data is passed on. The
		// text held data[5..25004]; two new chars push out two more, so it now begins at data[7],
		// ends with xy and is still 25000 long.
		assertEquals(2, active.lastLength);
		assertTrue(active.text.startsWith(new String(data, 7, 10)));
		assertTrue(active.text.endsWith("xy"));
		assertEquals(25000, active.text.length());

		// A listener added after data arrived gets the current buffer at once. The inactive
		// listener never got buffer updates.
		Events late = new Events(true);
		router.addListener(session, late);
		assertEquals(active.text, late.text);
		assertEquals("", inactive.text);

		// A second onClosed and an error after closing reach no listener. Lifecycle events go to
		// inactive listeners too, so both see exactly opened then closed.
		router.onClosed(session);
		router.onClosed(session);
		router.onError(session, new Exception());
		assertEquals("opened", active.events.poll());
		assertEquals("closed", active.events.poll());
		assertNull(active.events.poll());
		assertEquals("opened", inactive.events.poll());
		assertEquals("closed", inactive.events.poll());
	}

	@Test
	public void listenerAddedDuringDeliveryWaitsForIt() throws Exception
	{
		SessionRouter router = service.router;
		Session session = new Session(router, HOST, 0);
		Events late = new Events(true);
		// The adder calls addListener while the router is inside the first listener's
		// onDataReceived. join waits at most 500 ms there, so delivery can finish even if
		// addListener blocks until then.
		Thread adder = new Thread(() -> router.addListener(session, late));
		router.addListener(session, new Events(true) {
			public void onDataReceived(Session s, byte[] buffer, int offset, int length) {
				adder.start();
				try { adder.join(500); } catch (InterruptedException e) {}
			}
		});
		router.onOpened(session);
		router.onDataReceived(session, new byte[] {'a'}, 0, 1);
		// Once the adder is done, the late listener must hold "a", the text delivered while it was
		// being added.
		adder.join();
		assertEquals("a", late.text);
	}

	static class Events implements SessionListener
	{
		final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
		final boolean active;
		volatile String text = "";
		/**
		 * This is written and read on the test thread only, because the router tests call the
		 * router directly.
		 */
		int lastLength;

		Events(boolean active)
		{
			this.active = active;
		}

		String next() throws InterruptedException
		{
			// A timeout gives "none", so assertEquals fails with a readable value instead of null.
			String event = events.poll(10, TimeUnit.SECONDS);
			return event == null ? "none" : event;
		}

		public void onOpened(Session session) { events.add("opened"); }
		public void onDataReceived(Session session, byte[] buffer, int offset, int length) { lastLength = length; }
		public void onBufferChanged(Session session, TextBuffer buffer) { text = new String(buffer.chars, 0, buffer.length); }
		public void onConnectFailed(Session session) { events.add("connectFailed"); }
		public void onError(Session session, Exception exception) { events.add("error " + exception); }
		public void onClosed(Session session) { events.add("closed"); }
		public boolean isActive() { return active; }
		public AdbCrypto getKeyPair(Session session) { return null; }
	}
}
