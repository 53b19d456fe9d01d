/*
 * Tests the round screen against the test server. A round shows four distinct titles including the
 * answer, and a failed fetch shows the network dialog. Leaving during the fetch starts no song.
 * Practice results are counted per genre both locally and at the server, and an endless run keeps
 * its number, high score and replay. The answer helper taps a title and checks the result dialog
 * it opens.
 */
package com.ixsazo.guessong.activity;

import static com.ixsazo.guessong.activity.GuessSongActivityTest.okClosesNetworkDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixsazo.guessong.GameTest;
import com.ixsazo.guessong.MusicService;
import com.ixsazo.guessong.R;
import com.ixsazo.guessong.util.GameCenterPrefences;
import com.mhmobile.guessong.Gs.GameTYPE;
import com.mhmobile.guessong.Gs.MUSICTYPE;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayActivityTest extends GameTest {
	static final int[] TITLES = {R.id.title1, R.id.title2, R.id.title3, R.id.title4};

	static String text(PlayActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the title that is the answer, or one that is not. */
	static void answer(PlayActivity a, boolean right) {
		for (int id : TITLES) {
			// Picks the first title whose match with the answer equals right, then taps that
			// title's parent view.
			if (text(a, id).equals(a.response.getGuess().getAnswer()) == right) {
				((View) a.findViewById(id).getParent()).performClick();
				break;
			}
		}
		// The result dialog always shows the true answer, with either the correct mark or the
		// wrong mark.
		assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_next).getVisibility());
		assertEquals(a.response.getGuess().getAnswer(), text(a, R.id.dialog_title));
		assertEquals(right ? View.VISIBLE : View.GONE, a.findViewById(R.id.dialog_correct).getVisibility());
		assertEquals(right ? View.GONE : View.VISIBLE, a.findViewById(R.id.dialog_wrong).getVisibility());
	}

	@Test
	public void roundShowsFourTitlesOneTheAnswer() throws Exception {
		signIn();
		PlayActivity a = startRound(MUSICTYPE.HIPHOP, GameTYPE.FREE);
		assertEquals("Practice Mode", text(a, R.id.title));
		assertEquals("Genre: HIPHOP Number: 1", text(a, R.id.number));
		Set<String> titles = new HashSet<String>();
		for (int id : TITLES) titles.add(text(a, id));
		// A set of size 4 means no title appears twice.
		assertEquals(4, titles.size());
		assertTrue(titles.contains(a.response.getGuess().getAnswer()));
	}

	@Test
	public void failedFetchShowsNetworkDialog() throws Exception {
		signIn();
		server.stop();
		okClosesNetworkDialog(Robolectric.buildActivity(PlayActivity.class, roundIntent(MUSICTYPE.POP, GameTYPE.FREE)).setup().get());
	}

	@Test
	public void backDuringTheFetchPlaysNothing() throws Exception {
		signIn();
		// Holds the fetch so back can come before the round's song is known.
		List<Runnable> held = holdTasks();
		PlayActivity a = Robolectric.buildActivity(PlayActivity.class, roundIntent(MUSICTYPE.POP, GameTYPE.FREE)).setup().get();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Once the fetch runs after back, no URL intent may reach the service.
		held.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) assertNotEquals(MusicService.ACTION_URL, i.getAction());
	}

	@Test
	public void practiceCountsEachGenreLocallyAndAtTheServer() throws Exception {
		signIn();
		PlayActivity a = startRound(MUSICTYPE.ROCK, GameTYPE.FREE);
		answer(a, true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_buttons).getVisibility());
		// Practice wins are keyed by genre number (ROCK here). The key for the mode's own number
		// stays at 0.
		assertEquals(1, GameCenterPrefences.getFreeWin(app, MUSICTYPE.ROCK.getNumber()));
		assertEquals(0, GameCenterPrefences.getFreeWin(app, GameTYPE.FREE.getNumber()));
		// The server records the result asynchronously, so the test polls.
		waitFor(() -> stats().getFreestat().getWin(2) == 1);

		a.findViewById(R.id.dialog_next_b).performClick();
		waitUntilPlaying(a);
		assertEquals("Genre: ROCK Number: 2", text(a, R.id.number));
		answer(a, false);
		assertEquals(1, GameCenterPrefences.getFreeLose(app, MUSICTYPE.ROCK.getNumber()));
		waitFor(() -> stats().getFreestat().getLose(2) == 1);

		// The dialog_argue button opens the app's store page.
		a.findViewById(R.id.dialog_argue).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.ixsazo.guessong", store.getDataString());
	}

	@Test
	public void endlessWinBumpsTheNumberAndLossKeepsTheHighScore() throws Exception {
		signIn();
		PlayActivity a = startRound(MUSICTYPE.DANCE, GameTYPE.CHALLENGE);
		assertEquals("Genre: DANCE Number: 1", text(a, R.id.number));
		String challenge = GameCenterPrefences.getChangglangeID(app);
		answer(a, true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_c2_buttons).getVisibility());
		// Each endless win advances the stored number, here from 1 to 2.
		assertEquals(2, GameCenterPrefences.getChangglangeNumber(app));

		a.findViewById(R.id.dialog_c_next_b).performClick();
		waitUntilPlaying(a);
		assertEquals("Genre: DANCE Number: 2", text(a, R.id.number));
		// The next song continues the same challenge id.
		assertEquals(challenge, GameCenterPrefences.getChangglangeID(app));
		answer(a, false);
		assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_c1_buttons).getVisibility());
		// On a loss, the number reached (2) is stored as DANCE's CWin, the challenge id is cleared
		// and the number is reset to 1.
		assertEquals(2, GameCenterPrefences.getCWin(app, MUSICTYPE.DANCE.getNumber()));
		assertNull(GameCenterPrefences.getChangglangeID(app));
		assertEquals(1, GameCenterPrefences.getChangglangeNumber(app));
		waitFor(() -> stats().getChallengestat().getHighscore(5) == 2);

		a.findViewById(R.id.dialog_replay_b).performClick();
		waitUntilPlaying(a);
		assertEquals("Genre: DANCE Number: 1", text(a, R.id.number));
		// Replay starts a new challenge with a new id.
		assertNotEquals(challenge, GameCenterPrefences.getChangglangeID(app));
		answer(a, false);
		// A loss at number 1 leaves the stored 2 in place.
		assertEquals(2, GameCenterPrefences.getCWin(app, MUSICTYPE.DANCE.getNumber()));
		a.findViewById(R.id.dialog_finish_b).performClick();
		assertTrue(a.isFinishing());
	}
}
