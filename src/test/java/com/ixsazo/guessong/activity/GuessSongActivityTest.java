/*
 * Tests the launcher screen: signing in at the test server on launch, the no-network dialog when
 * the server is down, dropping sign-in work when the screen closes early, the Play button showing
 * the two mode buttons, the exit confirmation, and the mode buttons opening CategoryActivity.
 * Other screen tests share the static helpers alert and okClosesNetworkDialog.
 */
package com.ixsazo.guessong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ixsazo.guessong.GameTest;
import com.ixsazo.guessong.R;
import com.ixsazo.guessong.util.GameCenterPrefences;
import com.mhmobile.guessong.Gs.GameTYPE;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

public class GuessSongActivityTest extends GameTest {
	/** The alert dialog on screen, leaving out the progress dialogs. */
	public static AlertDialog alert() {
		// ProgressDialog is a subclass of AlertDialog, so it is filtered out here. A dismissed
		// dialog also counts as none.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
	}

	/** Waits for the no-network dialog; its OK closes the screen. */
	static void okClosesNetworkDialog(Activity a) throws Exception {
		// The dialog appears only once the background request fails, so the test polls for it.
		waitFor(() -> alert() != null);
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
	}

	GuessSongActivity launch() throws Exception {
		final GuessSongActivity a = Robolectric.buildActivity(GuessSongActivity.class).setup().get();
		// The play button turning visible marks the end of sign-in.
		waitFor(() -> a.findViewById(R.id.play).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void launchSignsInAndShowsPlay() throws Exception {
		// XP is set beforehand so the test can show that sign-in overwrites it with the server's
		// 0.
		GameCenterPrefences.setXP(app, 99);
		GuessSongActivity a = launch();
		assertEquals("u1", GameCenterPrefences.getUserID(a));
		assertEquals("Player1", GameCenterPrefences.getNickname(a));
		assertEquals(0, GameCenterPrefences.getXP(a));
		assertEquals(0, GameCenterPrefences.getGold(a));
	}

	@Test
	public void serverDownShowsNoNetworkAndOkCloses() throws Exception {
		server.stop();
		GuessSongActivity a = Robolectric.buildActivity(GuessSongActivity.class).setup().get();
		okClosesNetworkDialog(a);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.play).getVisibility());
	}

	@Test
	public void closingDuringSignInDropsItsDialogAndResult() throws Exception {
		// Holds the sign-in task so the screen can be closed before it runs.
		List<Runnable> held = holdTasks();
		ActivityController<GuessSongActivity> c = Robolectric.buildActivity(GuessSongActivity.class).setup();
		// While sign-in is pending, a progress dialog is on screen.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		c.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With the server stopped, the held task fails. If its result still reached the closed
		// screen, the no-network alert would appear, and the check below forbids that.
		server.stop();
		held.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alert());
	}

	@Test
	public void playTapFliesInBothModesOnce() throws Exception {
		GuessSongActivity a = launch();
		assertEquals(View.GONE, a.mFreePlayButton.getVisibility());
		a.mPlayButton.performClick();
		// The first tap shows both mode buttons with an animation.
		assertEquals(View.VISIBLE, a.mFreePlayButton.getVisibility());
		assertEquals(View.VISIBLE, a.mChanllangePlayButton.getVisibility());
		assertNotNull(a.mFreePlayButton.getAnimation());
		a.mFreePlayButton.clearAnimation();
		// After the animation is cleared, a second tap must not start a new one.
		a.mPlayButton.performClick();
		assertEquals(null, a.mFreePlayButton.getAnimation());
	}

	@Test
	public void exitDialogNoStaysYesCloses() throws Exception {
		GuessSongActivity a = launch();
		// The back key raises the same exit dialog as the back button below.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.back).performClick();
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
	}

	@Test
	public void modeButtonsOpenTheCategoryScreen() throws Exception {
		GuessSongActivity a = launch();
		a.mPlayButton.performClick();
		a.mFreePlayButton.performClick();
		Intent free = shadowOf(a).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), free.getComponent().getClassName());
		assertEquals(GameTYPE.FREE, free.getSerializableExtra("gametype"));
		a.mChanllangePlayButton.performClick();
		assertEquals(GameTYPE.CHALLENGE, shadowOf(a).getNextStartedActivity().getSerializableExtra("gametype"));
	}
}
