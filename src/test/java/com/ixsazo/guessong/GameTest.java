package com.ixsazo.guessong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixsazo.guessong.activity.PlayActivity;
import com.ixsazo.guessong.util.GameCenterPrefences;
import com.mhmobile.guessong.Gs;

import gss.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** Runs each test against a fresh stand-in game server at the address the build names. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected GameServer server;
	protected Application app;
	protected ServiceController<MusicService> music;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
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

	/** Keeps the AsyncTasks started from now on until the test runs them. */
	protected static List<Runnable> holdTasks() {
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Signs in at the stand-in as the launcher does and keeps the user id. */
	protected String signIn() {
		String userid = FetchManager.connect(Gs.AccessRequest.newBuilder().setMac("test").build()).getUserid();
		GameCenterPrefences.setUserID(app, userid);
		return userid;
	}

	/** The user's stats as the stand-in keeps them. */
	protected Gs.Stat stats() {
		return FetchManager.connect(Gs.GetProfileRequest.newBuilder()
				.setUserid(GameCenterPrefences.getUserID(app)).build()).getStat();
	}

	/**
	 * Hands each service intent the app started to one MusicService, as the manifest resolves it;
	 * a song is registered with the host's media player as 30 s long and ready at once.
	 */
	protected void pump() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			assertEquals(MusicService.class.getName(),
					app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
			if (MusicService.ACTION_URL.equals(intent.getAction())) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getDataString()),
						new ShadowMediaPlayer.MediaInfo(30000, 0));
			}
			if (music == null) music = Robolectric.buildService(MusicService.class).create();
			music.withIntent(intent).startCommand(0, 1);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent CategoryActivity starts a round with. */
	protected Intent roundIntent(Gs.MUSICTYPE type, Gs.GameTYPE mode) {
		return new Intent(app, PlayActivity.class).putExtra("type", type).putExtra("gametype", mode);
	}

	/** Starts a round as CategoryActivity does and waits until its song plays. */
	protected PlayActivity startRound(Gs.MUSICTYPE type, Gs.GameTYPE mode) throws Exception {
		PlayActivity a = Robolectric.buildActivity(PlayActivity.class, roundIntent(type, mode)).setup().get();
		waitUntilPlaying(a);
		return a;
	}

	protected void waitUntilPlaying(final PlayActivity a) throws Exception {
		waitFor(() -> {
			pump();
			return a.mStatus == PlayActivity.M_PLAYING;
		});
	}
}
