/*
 * Drives the music service through system broadcasts instead of the play screen. A headphone
 * unplug or a media key reaches the manifest's receiver, which starts MusicService with the
 * matching action. The tests then check both the service's player and the play screen's status,
 * which follows the service's broadcasts.
 */
package com.ixsazo.guessong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixsazo.guessong.activity.PlayActivity;
import com.mhmobile.guessong.Gs.GameTYPE;
import com.mhmobile.guessong.Gs.MUSICTYPE;

import java.time.Duration;

import org.junit.Test;

public class MusicIntentReceiverTest extends GameTest {
	/** Sends a system broadcast; the manifest's receiver hands it on to the service. */
	void send(Intent intent) {
		app.sendBroadcast(intent);
		// Runs the receiver on the main looper first, so pump finds the service intents it
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		pump();
	}

	void press(int keyCode) {
		// Only a key-down event is sent.
		send(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
	}

	@Test
	public void headphonesUnpluggedPauseAndMediaKeyToggles() throws Exception {
		signIn();
		PlayActivity a = startRound(MUSICTYPE.POP, GameTYPE.FREE);
		// A headphone unplug should pause the song.
		send(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		assertFalse(music.get().mPlayer.isPlaying());
		assertEquals(PlayActivity.M_PAUSE, a.mStatus);

		press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertTrue(music.get().mPlayer.isPlaying());
		assertEquals(PlayActivity.M_PLAYING, a.mStatus);
	}

	@Test
	public void mediaKeysSkipRewindAndStop() throws Exception {
		signIn();
		PlayActivity a = startRound(MUSICTYPE.LATIN, GameTYPE.FREE);
		// Next maps to skip, which rewinds and reports the song as finished.
		press(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals(PlayActivity.M_FINISH, a.mStatus);

		press(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertEquals(PlayActivity.M_PLAYING, a.mStatus);
		// Advancing the clock ten seconds moves the player ten seconds forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(music.get().mPlayer.getCurrentPosition() >= 10000);
		press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		assertEquals(0, music.get().mPlayer.getCurrentPosition());

		// Stop releases the player and stops the service itself.
		press(KeyEvent.KEYCODE_MEDIA_STOP);
		assertNull(music.get().mPlayer);
		assertTrue(shadowOf(music.get()).isStoppedBySelf());
	}
}
