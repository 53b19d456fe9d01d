/*
 * Opens the genre screen in each mode and checks which PlayActivity intent each button starts and
 * what challenge state it leaves in GameCenterPrefences. Practice leaves the stored challenge type
 * at 0, and endless stores the chosen genre's number. A stored challenge shows the conuinte
 * button, and choosing a new genre first asks before discarding that challenge.
 */
package com.ixsazo.guessong.activity;

import static com.ixsazo.guessong.activity.GuessSongActivityTest.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixsazo.guessong.GameTest;
import com.ixsazo.guessong.R;
import com.ixsazo.guessong.util.GameCenterPrefences;
import com.mhmobile.guessong.Gs.GameTYPE;
import com.mhmobile.guessong.Gs.MUSICTYPE;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryActivityTest extends GameTest {
	CategoryActivity open(GameTYPE mode) {
		return Robolectric.buildActivity(CategoryActivity.class,
				new Intent(app, CategoryActivity.class).putExtra("gametype", mode)).setup().get();
	}

	/** The round the screen started: its genre and mode. */
	static void assertStarted(CategoryActivity a, MUSICTYPE type, GameTYPE mode) {
		// getNextStartedActivity takes the intent off the queue, so each call sees the next round
		// started.
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(type, play.getSerializableExtra("type"));
		assertEquals(mode, play.getSerializableExtra("gametype"));
	}

	@Test
	public void practiceListsGenresWithoutContinue() {
		CategoryActivity a = open(GameTYPE.FREE);
		assertEquals("Practice", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.conuinte).getVisibility());
		// The buttons are listed in MUSICTYPE number order, 1 to 6, which is what valueOf(i + 1)
		// relies on.
		int[] buttons = {R.id.hiphop_i, R.id.country_i, R.id.rock_i, R.id.latin_i, R.id.pop_i, R.id.dance_i};
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertStarted(a, MUSICTYPE.valueOf(i + 1), GameTYPE.FREE);
		}
		assertEquals(0, GameCenterPrefences.getChangglangeType(a));
	}

	@Test
	public void endlessGenreStoresItsType() {
		CategoryActivity a = open(GameTYPE.CHALLENGE);
		assertEquals("Endless", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.conuinte).getVisibility());
		a.findViewById(R.id.latin_i).performClick();
		assertStarted(a, MUSICTYPE.LATIN, GameTYPE.CHALLENGE);
		// 4 is LATIN's number, the fourth button in the order above.
		assertEquals(4, GameCenterPrefences.getChangglangeType(a));
	}

	@Test
	public void storedChallengeContinuesOrIsDiscarded() {
		GameCenterPrefences.setChangglangeID(app, "c9");
		// Type 3 is ROCK, so conuinte has to restart a ROCK challenge.
		GameCenterPrefences.setChangglangeType(app, 3);
		GameCenterPrefences.setChangglangeNumber(app, 7);
		CategoryActivity a = open(GameTYPE.CHALLENGE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.conuinte).getVisibility());
		a.findViewById(R.id.conuinte).performClick();
		assertStarted(a, MUSICTYPE.ROCK, GameTYPE.CHALLENGE);

		a.findViewById(R.id.pop_i).performClick();
		// The negative answer starts nothing and keeps the stored challenge id.
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("c9", GameCenterPrefences.getChangglangeID(a));

		a.findViewById(R.id.pop_i).performClick();
		// The positive answer drops the stored id, resets the number to 1 and stores POP's type,
		// 5.
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted(a, MUSICTYPE.POP, GameTYPE.CHALLENGE);
		assertNull(GameCenterPrefences.getChangglangeID(a));
		assertEquals(1, GameCenterPrefences.getChangglangeNumber(a));
		assertEquals(5, GameCenterPrefences.getChangglangeType(a));
	}
}
