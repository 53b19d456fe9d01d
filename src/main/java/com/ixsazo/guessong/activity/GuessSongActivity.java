/*
 * Runs the main menu. On creation it starts an AccessTask that, off the UI thread, sends the
 * device IMEI and Wi-Fi MAC when available through FetchManager and stores the returned user ID,
 * nickname, XP and gold in GameCenterPrefences. A progress dialog covers the request, and its
 * result goes through mDMHandler, which either reveals the play layout or shows a no-network
 * dialog whose OK closes the activity. Tapping play animates the free and challenge buttons in
 * once, and each opens CategoryActivity with its GameTYPE; back asks before finishing, and onStart
 * and onStop bracket a Flurry session.
 */
package com.ixsazo.guessong.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.ixsazo.guessong.FetchManager;
import com.ixsazo.guessong.R;
import com.ixsazo.guessong.util.GameCenterPrefences;
import com.mhmobile.guessong.Gs;
import com.mhmobile.guessong.Gs.AccessResponse;
import com.mhmobile.guessong.Gs.GameTYPE;

//游戏主界面
public class GuessSongActivity extends Activity {
	/**
	 * Progress dialog opened by showMissionDialog while the access request runs; onPostExecute or
	 * onDestroy dismisses it if it is still showing.
	 */
	private ProgressDialog mDialog;
	/** The access request this instance started; onDestroy cancels it. */
	AccessTask accesstask;
	RelativeLayout mPlayLayout = null;
	Button mPlayButton = null;
	Button mBackButton = null;
	AnimationDrawable mPlayButtonAnimation = null;
	Button mFreePlayButton = null;
	Button mChanllangePlayButton = null;
	Button mProfileButton = null;

	/**
	 * Set by the first showPlayAnimation and never cleared, so later taps on play do nothing.
	 */
	boolean isShowAnimation = false;

	/**
	 * Dialog ids for showDialog, each handled in onCreateDialog and onPrepareDialog.
	 */
	public static final int DIALOG_EXIT_THE_APPLICATION = 10001;
	public static final int DIALOG_NO_NETWORK_APPLICATION = 10002;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mPlayLayout = (RelativeLayout) findViewById(R.id.play);
		// The play layout's background must be an AnimationDrawable for this cast; it is started
		// later in onWindowFocusChanged.
		mPlayButtonAnimation = (AnimationDrawable) mPlayLayout
				.getBackground();

		mPlayButton = (Button) findViewById(R.id.play_button);

		mFreePlayButton = (Button) findViewById(R.id.freeplay);
		mChanllangePlayButton = (Button) findViewById(R.id.changllangeplay);

		mPlayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isShowAnimation) {
					showPlayAnimation();
				}
			}
		});

		mFreePlayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(GuessSongActivity.this,
						CategoryActivity.class);
				intent.putExtra("gametype", GameTYPE.FREE);
				startActivity(intent);
			}
		});

		mChanllangePlayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(GuessSongActivity.this,
						CategoryActivity.class);
				intent.putExtra("gametype", GameTYPE.CHALLENGE);
				startActivity(intent);
			}
		});

		mBackButton = (Button) findViewById(R.id.back);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_EXIT_THE_APPLICATION);
			}
		});

		mProfileButton = (Button) findViewById(R.id.profile);
		mProfileButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(GuessSongActivity.this,
						ProfileActivity.class);
				startActivity(intent);
			}
		});

		// An AsyncTask instance can execute only once, so each onCreate makes a new one; onDestroy
		// cancels it.
		accesstask = new AccessTask();
		accesstask.execute();
	}

	public void showPlayAnimation() {
		isShowAnimation = true;

		// Both buttons are hidden, given their animations, then made visible again, so each
		// animation plays as the button reappears.
		mFreePlayButton.setVisibility(View.GONE);
		mChanllangePlayButton.setVisibility(View.GONE);

		AnimationSet mFreeAnimationSet = new AnimationSet(true);
		// The set shares this interpolator with both children: motion first pulls slightly
		// backward, then overshoots the end with tension 1.5 before settling.
		mFreeAnimationSet.setInterpolator(new AnticipateOvershootInterpolator(1.5f));

		// The free button starts 250 px right of and 200 px below its place and slides back in 500
		// ms while growing from 10% to full size.
		Animation mFreeTranslateAnimation = new TranslateAnimation(250f, 0f,
				200f, 0f);
		mFreeTranslateAnimation.setDuration(500);
		ScaleAnimation mFreeScaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f,
				1f, 0.5f, 0.5f);
		mFreeScaleAnimation.setDuration(500);
		
		mFreeAnimationSet.addAnimation(mFreeScaleAnimation);
		mFreeAnimationSet.addAnimation(mFreeTranslateAnimation);

		AnimationSet mChanllangeAnimationSet = new AnimationSet(true);
		mChanllangeAnimationSet.setInterpolator(new AnticipateOvershootInterpolator(1.5f));

		// The challenge button starts 50 px left and 200 px below, so the two buttons arrive from
		// different sides over the same 500 ms.
		Animation mChanllangeTranslateAnimation = new TranslateAnimation(-50f,
				0f, 200f, 0f);
		mChanllangeTranslateAnimation.setDuration(500);
		ScaleAnimation mChanllangeScaleAnimation = new ScaleAnimation(0.1f, 1f,
				0.1f, 1f, 0.5f, 0.5f);
		mChanllangeScaleAnimation.setDuration(500);
		mChanllangeAnimationSet.addAnimation(mChanllangeScaleAnimation);
		mChanllangeAnimationSet.addAnimation(mChanllangeTranslateAnimation);

		mFreePlayButton.setAnimation(mFreeAnimationSet);
		mChanllangePlayButton.setAnimation(mChanllangeAnimationSet);

		mFreePlayButton.setVisibility(View.VISIBLE);
		mChanllangePlayButton.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showDialog(DIALOG_EXIT_THE_APPLICATION);

			result = true;
		}

		return result;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// The frame animation is started here, once the window exists, rather than in onCreate;
		// this runs on every focus change, and bringToFront keeps the play layout above its
		// siblings.
		mPlayButtonAnimation.start();
		mPlayLayout.bringToFront();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Log.w("onCreateDialog", "on create dialog");
		Dialog dialog = null;
		switch (id) {
		case DIALOG_EXIT_THE_APPLICATION:
			dialog = (new AlertDialog.Builder(GuessSongActivity.this))
					.setTitle(getString(R.string.exit_the_application_title))
					.setMessage(R.string.exit_the_application_message)
					.setPositiveButton(
							getString(R.string.exit_the_application_yes),
							positiveOnClick)
					.setNegativeButton(
							getString(R.string.exit_the_application_no),
							cancelOnClick).create();
			break;
		// This dialog reuses positiveOnClick, so its OK button also finishes the activity.
		case DIALOG_NO_NETWORK_APPLICATION:
			dialog = (new AlertDialog.Builder(GuessSongActivity.this))
			.setTitle(getString(R.string.network_title))
			.setMessage(R.string.network_message)
			.setPositiveButton(getString(R.string.network_OK), positiveOnClick)
			.create();
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_EXIT_THE_APPLICATION:
			// Removing the kept dialog makes the next showDialog rebuild it through
			// onCreateDialog.
			removeDialog(id);

			dialog = (new AlertDialog.Builder(GuessSongActivity.this))
					.setTitle(getString(R.string.exit_the_application_title))
					.setMessage(
							getString(R.string.exit_the_application_message))
					.setPositiveButton(
							getString(R.string.exit_the_application_yes),
							positiveOnClick)
					.setNegativeButton(
							getString(R.string.exit_the_application_no),
							cancelOnClick).create();
			break;
		case DIALOG_NO_NETWORK_APPLICATION:
			removeDialog(id);

			dialog = (new AlertDialog.Builder(GuessSongActivity.this))
					.setTitle(getString(R.string.network_title))
					.setMessage(R.string.network_message)
					.setPositiveButton(getString(R.string.network_OK), positiveOnClick)
					.create();
			break;
		}

	}

	DialogInterface.OnClickListener cancelOnClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {

		}
	};

	DialogInterface.OnClickListener positiveOnClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Shared by the exit dialog's yes button and the no-network dialog's OK button, so
			// both close this activity.
			GuessSongActivity.this.finish();
		}
	};

	private boolean getAccess() {
		boolean result = false;

		// Any exception from building the request or the network call is printed and becomes
		// false, which leads to the no-network dialog.
		try {

				Gs.AccessRequest.Builder requestbuilder = Gs.AccessRequest
						.newBuilder();
				String imei = getImei();
				String mac = getMacAddress();
				// IMEI and MAC are each optional: a null value leaves that field unset in the
				// request.
				if (imei != null) {
					requestbuilder.setImei(imei);
				}

				if (mac != null) {
					requestbuilder.setMac(mac);
				}
				AccessResponse response = FetchManager.connect(requestbuilder.build());

				// A null response counts as failure and stores nothing, so earlier stored profile
				// values remain.
				if (response != null) {
					GameCenterPrefences.setUserID(this, response.getUserid());
					GameCenterPrefences.setNickname(this, response.getUsername());
					GameCenterPrefences.setXP(this, response.getXp());
					GameCenterPrefences.setGold(this, response.getMoney());
					result = true;
				}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * execute() is called with no arguments and no progress is published, so the Integer and
	 * String type parameters carry nothing.
	 */
	private class AccessTask extends AsyncTask<Integer, String, Boolean> {
		@Override
		public void onPreExecute() {
			showMissionDialog(R.string.dm_first_open_title,
					R.string.dm_first_open_text);
		}

		protected Boolean doInBackground(Integer... positions) {
			// Runs on a worker thread, so the blocking request in getAccess does not stall the UI;
			// onPreExecute and onPostExecute run on the UI thread around it.
			return getAccess();
		}

		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(Boolean result) {		
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// The outcome is forwarded to mDMHandler as a message code rather than acted on here.
			if (result) {
				Message message = new Message();
				message.what = HANDLER_RESET_FEATURE;
				mDMHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = HANDLER_NO_NETWORK;
				mDMHandler.sendMessage(message);
			}
		}
	}

	private void showMissionDialog(final int title, final int text) {
		mDialog = ProgressDialog.show(GuessSongActivity.this, getResources()
				.getString(title), getResources().getString(text));
	}

	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * it is tied to the main looper and handles messages on the UI thread.
	 */
	private Handler mDMHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_RESET_FEATURE) {
				resetFeature();
			} else if (msg.what == HANDLER_NO_NETWORK) {
				showDialog(DIALOG_NO_NETWORK_APPLICATION);

			}
		}
	};

	/**
	 * Message codes for mDMHandler: 100 reveals the play layout, 101 shows the no-network dialog.
	 */
	public static final int HANDLER_RESET_FEATURE = 100;
	public static final int HANDLER_NO_NETWORK = 101;

	void resetFeature() {
		// The play layout becomes visible only after the access request succeeds.
		mPlayLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// A cancelled task skips onPostExecute, so nothing touches this dead instance; a new
		// instance starts its own request.
		accesstask.cancel(false);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.w("onstart", "..............onstart");
		// Each session started here is ended in onStop, so sessions follow the periods the
		// activity is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public String getMacAddress() {
		// 获取wifi服务
		WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// 获取wifi连接信息
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();

		// A missing connection info or an empty MAC both yield null, so getAccess needs only a
		// null check.
		String address = wifiInfo == null ? null : wifiInfo.getMacAddress();
		// 获取mac地址,如果没有连接,则为null
		return (address == null || address.length() == 0) ? null : address;
	}

	private String getImei() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// The device ID may be null, in which case getAccess leaves it out of the request.
		return tm.getDeviceId();
	}
}
