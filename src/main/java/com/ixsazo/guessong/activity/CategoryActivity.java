/*
 * Shows the music-category picker for practice or challenge play, and launches PlayActivity with
 * the chosen MUSICTYPE and the GameTYPE this activity received. onCreate wires six category
 * buttons that all follow one pattern. onStart then decides from GameCenterPrefences whether a
 * challenge is stored. When one is stored, a category tap only records the category in mChooseType
 * and opens a confirmation dialog, whose positive listener resets the stored challenge state and
 * then launches. Otherwise the tap launches directly, storing the category number first in
 * challenge mode; the Continue button resumes the stored category and is visible only in challenge
 * mode with a stored ID.
 */
package com.ixsazo.guessong.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsazo.guessong.R;
import com.ixsazo.guessong.util.GameCenterPrefences;
import com.mhmobile.guessong.Gs.GameTYPE;
import com.mhmobile.guessong.Gs.MUSICTYPE;

//游戏类型
public class CategoryActivity extends Activity {
	Button mBackButton = null;
	Button mContinueButton = null;
	/**
	 * Category picked while an old challenge exists; positiveOnClick reads it after the dialog is
	 * answered, so every button sets it before calling showDialog.
	 */
	MUSICTYPE mChooseType;

	/**
	 * True only in challenge mode with a stored challenge ID; recomputed in every onStart, so it
	 * follows changes made while another activity was in front.
	 */
	boolean hasOldCha = false;
	GameTYPE gametype = null;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	public static final int DIALOG_DISCARD_OLD_CHA = 10000;
	TextView mTitleView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		Intent intent = getIntent();
		// The launching intent must carry a GameTYPE under "gametype"; both launches from
		// GuessSongActivity put FREE or CHALLENGE there.
		gametype = (GameTYPE) intent.getExtras().get("gametype");

		mBackButton = (Button) findViewById(R.id.back);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button hiphopButton = (Button) findViewById(R.id.hiphop_i);
		hiphopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With a challenge stored, launching waits for the user to confirm discarding it;
				// the other five category buttons repeat this branch with their own MUSICTYPE.
				if (hasOldCha) {
					mChooseType = MUSICTYPE.HIPHOP;
					showDialog(DIALOG_DISCARD_OLD_CHA);
				} else {
					Intent intent = new Intent(CategoryActivity.this, PlayActivity.class);
					if (gametype == GameTYPE.CHALLENGE) {
						// Continue reads the stored number back through MUSICTYPE.valueOf.
						GameCenterPrefences.setChangglangeType(CategoryActivity.this, MUSICTYPE.HIPHOP.getNumber());
					}
					// PlayActivity gets both the category and the mode; this activity is not
					// finished, so it stays underneath and onStart runs again on return.
					intent.putExtra("type", MUSICTYPE.HIPHOP);
					intent.putExtra("gametype", gametype);
					startActivity(intent);
				}
			}
		});

		Button countryButton = (Button) findViewById(R.id.country_i);
		countryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasOldCha) {
					mChooseType = MUSICTYPE.COUNTRY;
					showDialog(DIALOG_DISCARD_OLD_CHA);
				} else {
					Intent intent = new Intent(CategoryActivity.this, PlayActivity.class);
					if (gametype == GameTYPE.CHALLENGE) {
						GameCenterPrefences.setChangglangeType(CategoryActivity.this, MUSICTYPE.COUNTRY.getNumber());
					}
					intent.putExtra("type", MUSICTYPE.COUNTRY);
					intent.putExtra("gametype", gametype);
					startActivity(intent);
				}
			}
		});

		Button rockButton = (Button) findViewById(R.id.rock_i);
		rockButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (hasOldCha) {
					mChooseType = MUSICTYPE.ROCK;
					showDialog(DIALOG_DISCARD_OLD_CHA);
				} else {
					Intent intent = new Intent(CategoryActivity.this, PlayActivity.class);
					if (gametype == GameTYPE.CHALLENGE) {
						GameCenterPrefences.setChangglangeType(CategoryActivity.this, MUSICTYPE.ROCK.getNumber());
					}
					intent.putExtra("type", MUSICTYPE.ROCK);
					intent.putExtra("gametype", gametype);
					startActivity(intent);
				}
			}
		});

		Button latinButton = (Button) findViewById(R.id.latin_i);
		latinButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasOldCha) {
					mChooseType = MUSICTYPE.LATIN;
					showDialog(DIALOG_DISCARD_OLD_CHA);
				} else {
					Intent intent = new Intent(CategoryActivity.this, PlayActivity.class);
					if (gametype == GameTYPE.CHALLENGE) {
						GameCenterPrefences.setChangglangeType(CategoryActivity.this, MUSICTYPE.LATIN.getNumber());
					}
					intent.putExtra("type", MUSICTYPE.LATIN);
					intent.putExtra("gametype", gametype);
					startActivity(intent);
				}
			}
		});

		Button popButton = (Button) findViewById(R.id.pop_i);
		popButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasOldCha) {
					mChooseType = MUSICTYPE.POP;
					showDialog(DIALOG_DISCARD_OLD_CHA);
				} else {
					Intent intent = new Intent(CategoryActivity.this, PlayActivity.class);
					if (gametype == GameTYPE.CHALLENGE) {
						GameCenterPrefences.setChangglangeType(CategoryActivity.this, MUSICTYPE.POP.getNumber());
					}
					intent.putExtra("type", MUSICTYPE.POP);
					intent.putExtra("gametype", gametype);
					startActivity(intent);
				}
			}
		});

		Button danceButton = (Button) findViewById(R.id.dance_i);
		danceButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasOldCha) {
					mChooseType = MUSICTYPE.DANCE;
					showDialog(DIALOG_DISCARD_OLD_CHA);
				} else {
					Intent intent = new Intent(CategoryActivity.this, PlayActivity.class);
					if (gametype == GameTYPE.CHALLENGE) {
						GameCenterPrefences.setChangglangeType(CategoryActivity.this, MUSICTYPE.DANCE.getNumber());
					}
					intent.putExtra("type", MUSICTYPE.DANCE);
					intent.putExtra("gametype", gametype);
					startActivity(intent);
				}
			}
		});

		mContinueButton = (Button) findViewById(R.id.conuinte);
		mContinueButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CategoryActivity.this, PlayActivity.class);
				// Rebuilds the category from the number stored earlier by a category tap or by
				// positiveOnClick.
				intent.putExtra("type", MUSICTYPE.valueOf(GameCenterPrefences
						.getChangglangeType(CategoryActivity.this)));
				intent.putExtra("gametype", gametype);
				startActivity(intent);
			}
		});
		// Practice mode never shows Continue; in challenge mode onStart shows or hides it each
		// time the screen starts.
		if (gametype != GameTYPE.CHALLENGE) {
			mContinueButton.setVisibility(View.GONE);
		}

		mTitleView = (TextView) findViewById(R.id.title);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on first display and on every return from PlayActivity, so a challenge stored or
		// cleared there updates the Continue button and hasOldCha.
		if (gametype == GameTYPE.CHALLENGE) {
			String cid = GameCenterPrefences.getChangglangeID(this);
			if (cid != null) {
				mContinueButton.setVisibility(View.VISIBLE);
				hasOldCha = true;
			} else {
				mContinueButton.setVisibility(View.GONE);
				hasOldCha = false;
			}
			mTitleView.setText("Endless");
		} else {
			hasOldCha = false;
			mTitleView.setText("Practice");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Log.w("onCreateDialog", "on create dialog");
		Dialog dialog = null;
		switch (id) {
		case DIALOG_DISCARD_OLD_CHA:
			// Its negative button's listener is empty, so choosing it only closes the dialog and
			// the stored challenge stays as it was.
			dialog = (new AlertDialog.Builder(CategoryActivity.this))
			.setTitle(getString(R.string.discard_the_game_title))
	        .setMessage(R.string.discard_the_game_message)
		    .setPositiveButton(getString(R.string.discard_the_game_yes), positiveOnClick)
            .setNegativeButton(getString(R.string.discard_the_game_no), cancelOnClick)
            .create();
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_DISCARD_OLD_CHA:
			// removeDialog drops the framework's kept instance for this id, so the next showDialog
			// call builds the dialog again through onCreateDialog.
			removeDialog(id);

			dialog = (new AlertDialog.Builder(CategoryActivity.this))
			.setTitle(getString(R.string.discard_the_game_title))
	        .setMessage(R.string.discard_the_game_message)
		    .setPositiveButton(getString(R.string.discard_the_game_yes), positiveOnClick)
            .setNegativeButton(getString(R.string.discard_the_game_no), cancelOnClick)
            .create();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back closes this screen and returns to the previous activity; other keys return false,
		// reporting them unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			result = true;
		}

		return result;
	}

	//取消discard old challange game 按钮的监听器
    DialogInterface.OnClickListener cancelOnClick = new DialogInterface.OnClickListener() {
		// Does nothing beyond the dialog closing, so mChooseType and the stored challenge are left
		// untouched.
		public void onClick(DialogInterface dialog, int which) {
		}
    };
  //确认discard old challange game 按钮的监听器
    DialogInterface.OnClickListener positiveOnClick = new DialogInterface.OnClickListener() {
		// Clears the stored ID, resets the stored number to 1 and stores the new category before
		// starting play, so the next onStart finds no challenge ID and hides Continue.
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(CategoryActivity.this, PlayActivity.class);
			GameCenterPrefences.setChangglangeID(CategoryActivity.this, null);
			GameCenterPrefences.setChangglangeNumber(CategoryActivity.this, 1);
			GameCenterPrefences.setChangglangeType(CategoryActivity.this, mChooseType
					.getNumber());
			intent.putExtra("type", mChooseType);
			intent.putExtra("gametype", gametype);
			startActivity(intent);
		}
    };
}
