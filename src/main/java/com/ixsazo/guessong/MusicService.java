/*
 * Streams one song at a time for the guessing screen. Each start command carries an action, which
 * onStartCommand hands to playUrl, play, pause, release or a seek, and the player callbacks report
 * back through send as broadcasts. mStatus and mPlayer are the shared state. playUrl has to come
 * first: play, pause, rewind and skip only act once a player exists and has left the loading
 * state. A new URL releases the previous player before making the next one.
 */
package com.ixsazo.guessong;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.ixsazo.guessong.activity.PlayActivity;

/**
 * Streams the round's song for PlayActivity, driven by the com.ixsazo.guessong.action.* intents
 * from PlayActivity and MusicIntentReceiver. What happens is broadcast as "com.ixsazo.guessong.ui"
 * with extra "a" = a Command.CMD_* name, "arg1" (int) and "arg2" (long).
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
	public static final String ACTION_URL = "com.ixsazo.guessong.action.URL";
	public static final String ACTION_PLAY = "com.ixsazo.guessong.action.PLAY";
	public static final String ACTION_PAUSE = "com.ixsazo.guessong.action.PAUSE";
	public static final String ACTION_STOP = "com.ixsazo.guessong.action.STOP";
	public static final String ACTION_TOGGLE_PLAYBACK = "com.ixsazo.guessong.action.TOGGLE_PLAYBACK";
	public static final String ACTION_SKIP = "com.ixsazo.guessong.action.SKIP";
	public static final String ACTION_REWIND = "com.ixsazo.guessong.action.REWIND";

	/** The player's states, as PlayActivity names them; 0 while no song is loaded. */
	int mStatus = 0;
	MediaPlayer mPlayer = null;
	/** When the URL command came, so the play broadcast can tell how long the start took. */
	long mUrlTime = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		if (ACTION_URL.equals(action)) {
			playUrl(intent.getDataString());
		} else if (ACTION_PLAY.equals(action)) {
			play();
		} else if (ACTION_PAUSE.equals(action)) {
			pause();
		} else if (ACTION_TOGGLE_PLAYBACK.equals(action)) {
			// The toggle decides on mStatus rather than on the player's isPlaying, so a loading or
			// finished song goes to play, which ignores the loading state.
			if (mStatus == PlayActivity.M_PLAYING) {
				pause();
			} else {
				play();
			}
		} else if (ACTION_STOP.equals(action)) {
			// Frees the player before stopping; when onDestroy later calls release again it does
			// nothing, because mPlayer is already null.
			release();
			stopSelf();
		} else if (ACTION_REWIND.equals(action)) {
			if (isLoaded()) mPlayer.seekTo(0);
		} else if (ACTION_SKIP.equals(action)) {
			if (isLoaded()) {
				// Skip pauses and rewinds, then calls onCompletion directly, so the screen gets
				// the same FINISH broadcast as when the song ends by itself. A later play starts
				// again from zero.
				if (mPlayer.isPlaying()) mPlayer.pause();
				mPlayer.seekTo(0);
				onCompletion(mPlayer);
			}
		}
		// The system does not recreate the service after killing it; the screen has to send a new
		// URL.
		return START_NOT_STICKY;
	}

	void playUrl(String url) {
		// Drops any earlier player and resets mStatus to 0 before the new one is built.
		release();
		mUrlTime = System.currentTimeMillis();
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		try {
			mPlayer.setDataSource(url);
			// prepareAsync returns at once; playback starts later in onPrepared.
			mPlayer.prepareAsync();
			// The status becomes loading only if setDataSource succeeded. On failure release
			// resets it to 0 and nothing is broadcast.
			mStatus = PlayActivity.M_LOADING;
		} catch (Exception e) {
			Log.w("MusicService", "cannot play " + url, e);
			release();
		}
	}

	boolean isLoaded() {
		return mPlayer != null && mStatus != PlayActivity.M_LOADING;
	}

	/** Resumes a paused or finished song. */
	void play() {
		// A song that is loading, playing or not loaded at all is left alone.
		if (mStatus == PlayActivity.M_PAUSE
				|| mStatus == PlayActivity.M_FINISH) {
			mPlayer.start();
			mStatus = PlayActivity.M_PLAYING;
			// arg1 carries the song's duration in milliseconds.
			send(Command.CMD_PLAY_SERVICE, mPlayer.getDuration(), 0);
		}
	}

	/** Pauses a playing song. */
	void pause() {
		if (mStatus == PlayActivity.M_PLAYING) {
			mPlayer.pause();
			mStatus = PlayActivity.M_PAUSE;
			send(Command.CMD_PAUSE_SERVICE, 0, 0);
		}
	}

	void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mStatus = 0;
	}

	/**
	 * Sends the duration first, then the play broadcast. Its arg2 is the time from the URL command
	 * to playback: a URL at 1000 ms prepared at 1800 ms gives 800.
	 */
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		mStatus = PlayActivity.M_PLAYING;
		send(Command.CMD_DURATION_SERVICE, mp.getDuration(), 0);
		send(Command.CMD_PLAY_SERVICE, mp.getDuration(), System.currentTimeMillis() - mUrlTime);
	}

	public void onCompletion(MediaPlayer mp) {
		mStatus = PlayActivity.M_FINISH;
		send(Command.CMD_FINISH_SERVICE, 0, 0);
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is the value MediaPlayer reports, from 0 to 100.
		send(Command.CMD_BUFFER_SERVICE, percent, 0);
	}

	void send(String command, int arg1, long arg2) {
		// An implicit broadcast; receivers register for the "com.ixsazo.guessong.ui" action and
		// read "a", "arg1" and "arg2".
		Intent intent = new Intent("com.ixsazo.guessong.ui");
		intent.putExtra("a", command);
		intent.putExtra("arg1", arg1);
		intent.putExtra("arg2", arg2);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
