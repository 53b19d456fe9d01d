package com.ixsazo.guessong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gss.GameServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test against a fresh stand-in game server at the address the build names. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start(System.getProperty("guessong.server"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** AsyncTasks work on real threads: idles the main looper until the condition holds. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(10);
		}
	}
}
