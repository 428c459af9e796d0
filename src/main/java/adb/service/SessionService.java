/*
 * A bound service that opens ADB shell sessions through one shared SessionRouter, which it makes
 * in onCreate. onCreate also writes a new key pair to the files directory when no stored one can
 * be loaded. connect gives the caller's listener to the router before the SessionConnector thread
 * starts, then returns at once while the connect goes on in the background. Clients reach the
 * instance through LocalBinder.
 */
package adb.service;

import adb.session.Session;
import adb.session.SessionConnector;
import adb.session.SessionListener;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import common.util.StreamUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Runs ADB shell sessions. Started by the host; the key pair is kept in the files directory.
 */
public class SessionService extends Service
{
	public SessionRouter router;

	public class LocalBinder extends Binder
	{
		public SessionService getService()
		{
			return SessionService.this;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		router = new SessionRouter(this);
		// A key pair is made only when none can be read
		if (StreamUtils.readKeyPair(getFilesDir()) == null) {
			try {
				// A failed generation or save is swallowed, so the service still starts without a
				// key pair.
				StreamUtils.makeKeyPair(getFilesDir());
			} catch (IOException | GeneralSecurityException ignore) {}
		}
	}

	/**
	 * Connects a new session to host and port on its own thread; listener gets its events.
	 */
	public Session connect(String host, int port, SessionListener listener)
	{
		Session session = new Session(router, host, port);
		router.addListener(session, listener);
		new Thread(new SessionConnector(session)).start();
		return session;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return new LocalBinder();
	}
}
