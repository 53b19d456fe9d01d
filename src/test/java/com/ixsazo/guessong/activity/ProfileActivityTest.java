/*
 * Tests the profile screen. Rounds are reported straight to the test server the way PlayActivity
 * reports them. The tests then check the rows of both stats tabs, a nickname change reaching the
 * server, the screen with an unknown or missing user id, and a picked photo uploaded as the head
 * icon. open waits for the free list's adapter, which is set only after the profile fetch returns.
 */
package com.ixsazo.guessong.activity;

import static com.ixsazo.guessong.activity.GuessSongActivityTest.alert;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.guessong.FetchManager;
import com.ixsazo.guessong.GameTest;
import com.ixsazo.guessong.R;
import com.ixsazo.guessong.util.DMUtils;
import com.ixsazo.guessong.util.GameCenterPrefences;
import com.mhmobile.guessong.Gs;
import com.mhmobile.guessong.Gs.GameTYPE;
import com.mhmobile.guessong.Gs.GuessResult;
import com.mhmobile.guessong.Gs.MUSICTYPE;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ProfileActivityTest extends GameTest {
	ProfileActivity open() throws Exception {
		final ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		waitFor(() -> a.mFreeListView.getAdapter() != null);
		return a;
	}

	/** Plays one round at the stand-in and reports its result, as PlayActivity does. */
	void report(String userid, MUSICTYPE type, GameTYPE mode, int seq, GuessResult result) {
		// The first connect gets a guess for the round and the second reports the result for that
		// guess id. Challenge rounds also carry the id "c-test" and their seq number.
		Gs.GSGameRequest.Builder round = Gs.GSGameRequest.newBuilder().setType(type).setGametype(mode).setUserid(userid);
		if (mode == GameTYPE.CHALLENGE) round.setChallengeid("c-test").setChallengeseq(seq);
		FetchManager.connect(Gs.GSARequest.newBuilder().setUserid(userid).setWintype(result).setChallengeid("c-test")
				.setGuessid(FetchManager.connect(round.build()).getGuessid()).build());
	}

	/** Picks an item of the options menu that the Menu key opens. */
	static void menu(ProfileActivity a, int item, String title) {
		// Builds the menu by hand instead of pressing the Menu key, then selects the item
		// directly.
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		assertEquals(title, menu.findItem(item).getTitle());
		a.onOptionsItemSelected(menu.findItem(item));
	}

	/** Types a nickname into the Menu key's name dialog and confirms it. */
	static void changeNickname(ProfileActivity a, String name) {
		menu(a, ProfileActivity.DIALOG_CHANGE_USER_NAME, "Change nickname");
		AlertDialog d = alert();
		((EditText) shadowOf(d).getView()).setText(name);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Renders one list row and joins its four cells with '|'; position 0 is the header row.
	 */
	static String row(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		int[] cells = {R.id.genere, R.id.high, R.id.rank, R.id.ratio};
		StringBuilder s = new StringBuilder();
		for (int cell : cells) s.append(((TextView) v.findViewById(cell)).getText()).append('|');
		return s.toString();
	}

	@Test
	public void statsFillBothTabs() throws Exception {
		String userid = signIn();
		// Three ROCK wins and one loss give a win ratio of 3/(3+1) = 75.00%.
		for (int i = 0; i < 3; i++) report(userid, MUSICTYPE.ROCK, GameTYPE.FREE, 0, GuessResult.WIN);
		report(userid, MUSICTYPE.ROCK, GameTYPE.FREE, 0, GuessResult.LOSS);
		// A POP challenge lost at seq 3 gives a high of 3. With one player, that is rank 1 and a
		// top ratio of 100.00%.
		report(userid, MUSICTYPE.POP, GameTYPE.CHALLENGE, 3, GuessResult.LOSS);
		ProfileActivity a = open();

		assertEquals(View.VISIBLE, a.mChangllangeView.getVisibility());
		// 7 rows: the header plus six genres, so a genre's row is its number, and POP is row 5.
		assertEquals(7, a.mChangllangeView.getAdapter().getCount());
		assertEquals("Genere|High|Global Rank|Top Ratio|", row(a.mChangllangeView, 0));
		assertEquals("POP|3|1|100.00%|", row(a.mChangllangeView, 5));

		a.mFreeTab.performClick();
		assertEquals(View.VISIBLE, a.mFreeListView.getVisibility());
		assertEquals(View.GONE, a.mChangllangeView.getVisibility());
		assertEquals(7, a.mFreeListView.getAdapter().getCount());
		assertEquals("Genere|Win|Lose|Win Ratio|", row(a.mFreeListView, 0));
		// A genre with no games divides 0 by 0 and shows NaN.
		assertEquals("HIPHOP|0|0|NaN|", row(a.mFreeListView, 1));
		assertEquals("ROCK|3|1|75.00%|", row(a.mFreeListView, 3));

		a.mChangllangeTab.performClick();
		assertEquals(View.GONE, a.mFreeListView.getVisibility());
		assertEquals(View.VISIBLE, a.mChangllangeView.getVisibility());
	}

	@Test
	public void newNicknameReachesTheServer() throws Exception {
		final String userid = signIn();
		ProfileActivity a = open();
		changeNickname(a, "Neo");
		// The nickname is stored locally only after the server replies, so the test polls.
		waitFor(() -> "Neo".equals(GameCenterPrefences.getNickname(app)));
		assertEquals("Neo", FetchManager.connect(Gs.GetProfileRequest.newBuilder().setUserid(userid).build()).getUsername());
	}

	@Test
	public void unknownUserGetsNoStatsAndKeepsTheOldNickname() throws Exception {
		// The server does not know this id, so the stats come back empty and the server refuses
		// the rename.
		GameCenterPrefences.setUserID(app, "nobody");
		GameCenterPrefences.setNickname(app, "Old");
		ProfileActivity a = open();
		assertEquals(0, a.mFreeListView.getAdapter().getCount());
		changeNickname(a, "Neo");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Old", GameCenterPrefences.getNickname(app));
	}

	@Test
	public void noStoredUserIdEndsTheRequestsQuietly() throws Exception {
		// With no user id stored, each request ends and closes its dialog without setting an
		// adapter.
		ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(a.mFreeListView.getAdapter());
		changeNickname(a, "Neo");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pickedPhotoBecomesTheHeadIcon() throws Exception {
		final String userid = signIn();
		ProfileActivity a = open();
		menu(a, ProfileActivity.DIALOG_CHANGE_USER_HEADICON, "Change photo");
		// Item 1 of the photo dialog opens a GET_CONTENT picker.
		shadowOf(alert()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff336699);
		// The picker result carries the bitmap in the "data" extra.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The expected upload is this bitmap encoded as PNG at quality 100.
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		String icon = DMUtils.getHeadIconImageUri(userid);
		// The upload happens in the background, so the test polls the icon URI until it returns
		// bytes.
		waitFor(() -> FetchManager.getImageFromNet(icon) != null);
		assertArrayEquals(png.toByteArray(), FetchManager.getImageFromNet(icon));
	}
}
