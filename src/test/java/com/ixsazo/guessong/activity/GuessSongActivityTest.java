package com.ixsazo.guessong.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixsazo.guessong.GameTest;
import com.ixsazo.guessong.R;
import com.ixsazo.guessong.util.GameCenterPrefences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class GuessSongActivityTest extends GameTest {
	static AlertDialog alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
	}

	@Test
	public void launchSignsInAndShowsPlay() throws Exception {
		GameCenterPrefences.setXP(RuntimeEnvironment.getApplication(), 99);
		final GuessSongActivity a = Robolectric.buildActivity(GuessSongActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.play).getVisibility() == View.VISIBLE);
		assertEquals("u1", GameCenterPrefences.getUserID(a));
		assertEquals("Player1", GameCenterPrefences.getNikename(a));
		assertEquals(0, GameCenterPrefences.getXP(a));
		assertEquals(0, GameCenterPrefences.getGold(a));
	}

	@Test
	public void serverDownShowsNoNetworkAndOkCloses() throws Exception {
		server.stop();
		GuessSongActivity a = Robolectric.buildActivity(GuessSongActivity.class).setup().get();
		waitFor(() -> alert() != null);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.play).getVisibility());
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
	}
}
