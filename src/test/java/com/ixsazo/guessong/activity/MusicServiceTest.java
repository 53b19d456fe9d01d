/*
 * Follows one practice round's song through playing, paused, resumed and finished. At each step it
 * checks the screen's status, which of the pause and play buttons is visible, and the status of
 * the pview ring.
 */
package com.ixsazo.guessong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ixsazo.guessong.GameTest;
import com.ixsazo.guessong.R;
import com.mhmobile.guessong.Gs.GameTYPE;
import com.mhmobile.guessong.Gs.MUSICTYPE;

import java.time.Duration;

import org.junit.Test;

public class MusicServiceTest extends GameTest {
	static void assertShows(PlayActivity a, int status, int button, int ring) {
		assertEquals(status, a.mStatus);
		assertEquals(View.VISIBLE, a.findViewById(button).getVisibility());
		assertEquals(ring, a.pview.mStatus);
	}

	@Test
	public void songPlaysPausesResumesAndEnds() throws Exception {
		signIn();
		PlayActivity a = startRound(MUSICTYPE.ROCK, GameTYPE.FREE);
		assertShows(a, PlayActivity.M_PLAYING, R.id.progress_pause, Pview.VIEW_PLAYING);
		// 30000 is the length that pump registers for every song.
		assertEquals(30000, a.duration);

		a.findViewById(R.id.progress_pause).performClick();
		// pump hands the pause intent to the service, whose broadcast then updates the screen.
		pump();
		assertShows(a, PlayActivity.M_PAUSE, R.id.progress_play, Pview.VIEW_PAUSE);

		a.findViewById(R.id.progress_play).performClick();
		pump();
		assertShows(a, PlayActivity.M_PLAYING, R.id.progress_pause, Pview.VIEW_PLAYING);

		// 31 seconds passes the 30-second end, so the completion callback fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertShows(a, PlayActivity.M_FINISH, R.id.progress_play, Pview.VIEW_FINISH);
	}
}
