/*
 * Runs one song-guessing screen: each round is fetched off the main thread by GetSongTask and
 * handed back through mDMHandler. The round's clip is then streamed by asking a playback service
 * of this package to play its URI, while the four choice texts are filled in. The service answers
 * by broadcast to DataReceiver, which drives mStatus and the Pview progress view, so the play and
 * pause buttons follow the service's reports rather than their own clicks. Tapping a choice
 * compares its text with the round's answer, shows the result panel, records the outcome in
 * GameCenterPrefences and sends it to the server through ASTask. The field response is shared by
 * all of these and is null while a round loads.
 */
package com.ixsazo.guessong.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsazo.guessong.Command;
import com.ixsazo.guessong.FetchManager;
import com.ixsazo.guessong.R;
import com.ixsazo.guessong.util.GameCenterPrefences;
import com.mhmobile.guessong.Gs;
import com.mhmobile.guessong.Gs.GuessResult;

public class PlayActivity extends Activity {

	/**
	 * Playback states kept in mStatus; nextSong sets M_LOADING, and DataReceiver moves it on when
	 * the service reports play, pause or finish.
	 */
	public final static int M_LOADING = 1;
	public final static int M_PLAYING = 2;
	public final static int M_PAUSE = 3;
	public final static int M_FINISH = 4;

	/**
	 * Codes posted from GetSongTask.onPostExecute to mDMHandler, one for a fetched round and one
	 * for a failed fetch.
	 */
	public final static int HANDLER_RESET_FEATURE = 100;

	public final static int HANDLER_NO_NETWORK = 101;

	Button mPlayButton;

	Button mPauseButton;

	Button mBackButton = null;

	Pview pview = null;

	DataReceiver dataReceiver = null;

	/**
	 * The choice listeners ignore taps while this is M_LOADING, and the play button acts only in
	 * M_PAUSE or M_FINISH.
	 */
	public int mStatus = M_LOADING;

	TextView view1;

	TextView view2;

	TextView view3;

	TextView view4;

	TextView numberView;

	LinearLayout view1l;

	LinearLayout view2l;

	LinearLayout view3l;

	LinearLayout view4l;

	/**
	 * In FREE mode this counts rounds shown; in other modes nextSong reloads it from the stored
	 * challenge sequence each round.
	 */
	int number = 0;

	RelativeLayout mNextDialog = null;
	
	RelativeLayout mWaitDialog = null;

	Button mNextButton = null;

	Button mArgueButton = null;

	TextView mDialogText = null;

	ImageView mCorrectView = null;

	ImageView mWrongView = null;

	ImageView rocketImage = null;

	AnimationDrawable rocketAnimation = null;

	/**
	 * True while the result panel is up; the choice listeners check it so a round is scored only
	 * once.
	 */
	boolean isNextShow = false;

	/**
	 * Milliseconds the last FetchManager.connect call took, measured in getFeature; -1 until a
	 * fetch completes.
	 */
	long lasttime1 = -1;

	/**
	 * Taken from the arg2 extra of a round's first play broadcast; both times are sent with the
	 * result report.
	 */
	long lasttime2 = -1;
	
	Gs.GameTYPE gametype = null;
	
	Gs.MUSICTYPE category;
	
	String chagglengeid = null;
	
	/**
	 * Copied from the response in resetFeature and sent with the result report for that round.
	 */
	String guessid = null;
	
	LinearLayout mCNextLayout = null;
	LinearLayout mCReplayLayout = null;
	LinearLayout mNextLayout = null;
	
	Button mCNextButton = null;
	Button mCReplayButton = null;
	Button mCFinishButton = null;
	
	TextView mTitleView = null;
	
	int duration = 0;

	GetSongTask getsongtask;
	
	/**
	 * GetSongTask clears this before fetching and getFeature sets it on the worker thread, so taps
	 * are ignored until the new round is in.
	 */
	Gs.GSGameResponse response = null;
	
	public final static int DIALOG_NO_NETWORK_APPLICATION = 1000001;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		Intent intent = this.getIntent();
		// The starting intent must carry both extras; category is later dereferenced through
		// name() in nextSong and getNumber() in showNextDialog.
		category = (Gs.MUSICTYPE)intent.getExtras().get("type");
		gametype = (Gs.GameTYPE)intent.getExtras().get("gametype");
		mTitleView = (TextView)findViewById(R.id.title);
		mPlayButton = (Button) findViewById(R.id.progress_play);
		mPlayButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Play only resumes the track the service already holds; in M_LOADING nothing is
				// loaded yet, and in M_PLAYING DataReceiver keeps this button hidden.
				if (mStatus != M_LOADING) {
					if (mStatus == M_PAUSE) {
						PlayMusic();
					} else if (mStatus == M_FINISH) {
						PlayMusic();
					}
				}
			}

		});

		mPauseButton = (Button) findViewById(R.id.progress_pause);
		mPauseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PauseMusic();
			}

		});

		mBackButton = (Button) findViewById(R.id.back);
		mBackButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StopMusic();
				finish();
			}

		});

		mPlayButton.setVisibility(View.VISIBLE);
		mPauseButton.setVisibility(View.GONE);

		pview = (Pview) findViewById(R.id.progress);

		view1 = (TextView) findViewById(R.id.title1);
		view1l = (LinearLayout) findViewById(R.id.title1_l);
		view1l.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each choice listener returns early while the panel is up, before a round arrives
				// or while loading; otherwise it compares its own text with the answer using
				// equals, so a correct choice must match the answer string exactly.
				if(isNextShow || response == null || mStatus == M_LOADING) return;
				if (response.getGuess().getName1().equals(response.getGuess().getAnswer())) {
					showNextDialog(true);
				} else {
					showNextDialog(false);
				}
				// Pausing follows the panel so the clip stops while the result is read; the panel
				// keeps the play button disabled until hideNextDialog.
				PauseMusic();
			}

		});

		view2 = (TextView) findViewById(R.id.title2);
		view2l = (LinearLayout) findViewById(R.id.title2_l);
		view2l.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(isNextShow || response == null || mStatus == M_LOADING) return;
				if (response.getGuess().getName2().equals(response.getGuess().getAnswer())) {
					showNextDialog(true);
				} else {
					showNextDialog(false);
				}
				PauseMusic();
			}
		});

		view3 = (TextView) findViewById(R.id.title3);
		view3l = (LinearLayout) findViewById(R.id.title3_l);
		view3l.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(isNextShow || response == null  || mStatus == M_LOADING) return;
				if (response.getGuess().getName3().equals(response.getGuess().getAnswer())) {
					showNextDialog(true);
				} else {
					showNextDialog(false);
				}
				PauseMusic();
			}
		});
		
		view4 = (TextView) findViewById(R.id.title4);
		view4l = (LinearLayout) findViewById(R.id.title4_l);
		view4l.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(isNextShow || response == null  || mStatus == M_LOADING) return;
				if (response.getGuess().getName4().equals(response.getGuess().getAnswer())) {
					showNextDialog(true);
				} else {
					showNextDialog(false);
				}
				PauseMusic();
			}
		});

		numberView = (TextView) findViewById(R.id.number);

		// ------------- next dialog -----------------
		mNextDialog = (RelativeLayout) findViewById(R.id.dialog_next);

		mNextButton = (Button) findViewById(R.id.dialog_next_b);
		mNextButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideNextDialog();
				nextSong();
			}
		});

		mArgueButton = (Button) findViewById(R.id.dialog_argue);
		mArgueButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse("market://details?id=com.ixsazo.guessong"));
				startActivity(marketIntent);
			}
		});
		mDialogText = (TextView) findViewById(R.id.dialog_title);
		mCorrectView = (ImageView) findViewById(R.id.dialog_correct);
		mWrongView = (ImageView) findViewById(R.id.dialog_wrong);

		mCNextLayout = (LinearLayout) findViewById(R.id.dialog_c2_buttons);
		mCReplayLayout = (LinearLayout) findViewById(R.id.dialog_c1_buttons);
		mNextLayout = (LinearLayout) findViewById(R.id.dialog_buttons);

		mCNextButton = (Button) findViewById(R.id.dialog_c_next_b);
		mCReplayButton = (Button) findViewById(R.id.dialog_replay_b);
		mCFinishButton = (Button) findViewById(R.id.dialog_finish_b);

		mCNextButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideNextDialog();
				nextSong();
			}
		});

		// After a loss showNextDialog has already cleared the challenge id and set the sequence to
		// 1, so this next round starts a new challenge.
		mCReplayButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideNextDialog();
				nextSong();
			}
		});

		mCFinishButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideNextDialog();
				finish();
			}
		});

		nextSong();
	}

	/**
	 * Each playback method sends one action intent limited to this package with setPackage; only
	 * PlayNetMusic carries data, the clip URI.
	 */
	public void PlayNetMusic(String musicurl) {
		Intent i = new Intent("com.ixsazo.guessong.action.URL");
		Uri uri = Uri.parse(musicurl);
		i.setData(uri);
		i.setPackage(getPackageName());
		startService(i);
	}

	public void PlayMusic() {
		Intent i = new Intent("com.ixsazo.guessong.action.PLAY");
		i.setPackage(getPackageName());
		startService(i);
	}

	public void PauseMusic() {
		Intent i = new Intent("com.ixsazo.guessong.action.PAUSE");
		i.setPackage(getPackageName());
		startService(i);
	}

	public void StopMusic() {
		Intent i = new Intent("com.ixsazo.guessong.action.STOP");
		i.setPackage(getPackageName());
		startService(i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rep;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			StopMusic();
			finish();
			rep = true;
			break;

		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			Intent i = new Intent("com.ixsazo.guessong.action.TOGGLE_PLAYBACK");
			i.setPackage(getPackageName());
			startService(i);
			rep = true;
			break;
		default:
			rep = super.onKeyDown(keyCode, event);
		}

		return rep;
	}

	@Override
	protected void onStart() {
		// Registered here and unregistered in onStop, so broadcasts update the views only while
		// the screen is started; a new receiver is made each time to pair with that unregister.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixsazo.guessong.ui");
		registerReceiver(dataReceiver, filter);

		super.onStart();
		if(this.gametype == Gs.GameTYPE.CHALLENGE)
		{
			mTitleView.setText("Endless Mode");
		}else
		{
			mTitleView.setText("Practice Mode");
		}
	}

	@Override
	protected void onStop() {
		unregisterReceiver(dataReceiver);
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Playback is paused when the screen leaves the foreground; the round stays loaded so play
		// can resume.
		super.onPause();
		PauseMusic();
	}

	/**
	 * Starts a round: both playback buttons are hidden until the service reports play, mStatus
	 * becomes M_LOADING, the choices are blanked, Pview is reset and a new GetSongTask runs. In
	 * FREE mode number starts at 0, so the first round shows 1; otherwise a stored sequence of 3
	 * shows Number: 3.
	 */
	public void nextSong() {
		this.mPlayButton.setVisibility(View.GONE);
		this.mPauseButton.setVisibility(View.GONE);
		mStatus = M_LOADING;
		if(this.gametype == Gs.GameTYPE.FREE)
		{
			number++;
			numberView.setText("Genre: "+category.name()+" Number: " + number);
		}else
		{
			number = GameCenterPrefences.getChangglangeNumber(this);
			numberView.setText("Genre: "+category.name()+" Number: " + number);
		}
		view1.setText("");
		view2.setText("");
		view3.setText("");
		view4.setText("");
		pview.load();
		getsongtask = new GetSongTask();
		getsongtask.execute();
	}

	/**
	 * Runs on the GetSongTask worker thread and blocks on FetchManager.connect. The challenge id
	 * and sequence are added only when a challenge is under way, that is when a stored id exists.
	 * Returns true only for a non-null response; any exception is printed and yields false, which
	 * leads to the no-network dialog.
	 */
	private boolean getFeature() {
		boolean rts = false;
		try {
			long time1 = System.currentTimeMillis() ;
			Gs.GSGameRequest.Builder requestbuilder = Gs.GSGameRequest.newBuilder().setType(category).setGametype(gametype).setUserid(GameCenterPrefences.getUserID(this));
			
			if(this.gametype == Gs.GameTYPE.CHALLENGE && GameCenterPrefences.getChangglangeID(this) != null)
			{
				requestbuilder.setChallengeid(GameCenterPrefences.getChangglangeID(this));
				requestbuilder.setChallengeseq(GameCenterPrefences.getChangglangeNumber(this));
			}
			response = FetchManager.connect(requestbuilder.build());
			lasttime1 = System.currentTimeMillis() - time1;
			rts = (response != null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rts;
	}

	/**
	 * Runs on the main thread through mDMHandler and does nothing if no round arrived. In
	 * challenge mode it stores the round's challenge id so the next request continues the same
	 * challenge.
	 */
	void resetFeature() {
		if (response != null) {
			getsongtask = null;
			if(this.gametype == Gs.GameTYPE.CHALLENGE)
			{
				GameCenterPrefences.setChangglangeID(this, response.getChallengeid());
			}
			
			guessid = response.getGuessid();
			PlayNetMusic(response.getGuess().getUri());
			view1.setText(response.getGuess().getName1());
			view2.setText(response.getGuess().getName2());
			view3.setText(response.getGuess().getName3());
			view4.setText(response.getGuess().getName4());
		} 
	}

	/**
	 * Shows the result panel and records the outcome. FREE mode uses one button row and adds a win
	 * or a loss for the category. CHALLENGE shows the next row after a win and the replay and
	 * finish row after a loss. Both modes disable the playback and back buttons until
	 * hideNextDialog.
	 */
	void showNextDialog(boolean res) {
		if(gametype == Gs.GameTYPE.FREE)
		{
			mNextDialog.setVisibility(View.VISIBLE);
			mNextLayout.setVisibility(View.VISIBLE);
			mCReplayLayout.setVisibility(View.GONE);
			mCNextLayout.setVisibility(View.GONE);
			
			mDialogText.setText(response.getGuess().getAnswer());
			if(res){
				mCorrectView.setVisibility(View.VISIBLE);
				mWrongView.setVisibility(View.GONE);
				GameCenterPrefences.AddFreeWin(this,this.category.getNumber());
			}else{
				mCorrectView.setVisibility(View.GONE);
				mWrongView.setVisibility(View.VISIBLE);
				GameCenterPrefences.AddFreeLose(this,this.category.getNumber());
			}
			mPlayButton.setEnabled(false); 
			mPauseButton.setEnabled(false);
			mBackButton.setEnabled(false);
			isNextShow = true;
		}else if(gametype == Gs.GameTYPE.CHALLENGE){ //challenge...

			mNextDialog.setVisibility(View.VISIBLE);
			mNextLayout.setVisibility(View.GONE);
			
			mDialogText.setText(response.getGuess().getAnswer());
			if(res)
			{
				
				mCReplayLayout.setVisibility(View.GONE);
				mCNextLayout.setVisibility(View.VISIBLE);
				
				mCorrectView.setVisibility(View.VISIBLE);
				mWrongView.setVisibility(View.GONE);
				int c = GameCenterPrefences.getChangglangeNumber(this);
				// A win moves the stored sequence on by one, e.g. 4 becomes 5, which nextSong then
				// shows and getFeature sends.
				GameCenterPrefences.setChangglangeNumber(this, ++c) ;
			}
			else
			{
			
				mCReplayLayout.setVisibility(View.VISIBLE);
				mCNextLayout.setVisibility(View.GONE);
				
				mCorrectView.setVisibility(View.GONE);
				mWrongView.setVisibility(View.VISIBLE);
				GameCenterPrefences.setCWin(this, this.category.getNumber(), number); //存这次回答的得分
				// With no stored id, the next getFeature leaves out the challenge fields, so a
				// fresh challenge begins at sequence 1.
				GameCenterPrefences.setChangglangeID(this, null);
				GameCenterPrefences.setChangglangeNumber(this, 1);	
			}
			mPlayButton.setEnabled(false); 
			mPauseButton.setEnabled(false);
			mBackButton.setEnabled(false);
			isNextShow = true;
		}
		// The task takes the round's challenge id now and reads the stored sequence in the
		// background, after the updates above. A win reports the incremented sequence; a loss
		// reports sequence 1.
		ASTask task = new ASTask();
		if(res)
		{
			task.execute(GuessResult.WIN);
		}else
		{
			task.execute(GuessResult.LOSS);
		}
	}
	/**
	 * Undoes the disabling done in showNextDialog; each caller follows it with nextSong or finish.
	 */
	void hideNextDialog() {
		mNextDialog.setVisibility(View.GONE); 
		mPlayButton.setEnabled(true); 
		mPauseButton.setEnabled(true);
		mBackButton.setEnabled(true);
		isNextShow = false;
	}
	
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Reads the command from the a extra, so every broadcast on this action must carry it; equals
	 * is called on it directly.
	 */
	private class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("a");
			if (action.equals(Command.CMD_FINISH_SERVICE)) {
				mPlayButton.setVisibility(View.VISIBLE);
				mPauseButton.setVisibility(View.GONE);
				pview.finish();
				mStatus = M_FINISH;
			} else if (action.equals(Command.CMD_BUFFER_SERVICE)) {
				// buffering progress is not shown
			} else if (action.equals(Command.CMD_DURATION_SERVICE)) {
				duration = intent.getIntExtra("arg1", 0);
			} else if (action.equals(Command.CMD_PLAY_SERVICE)) {
				mPlayButton.setVisibility(View.GONE);
				mPauseButton.setVisibility(View.VISIBLE);
				int p = intent.getIntExtra("arg1", 0);
				// Resuming from pause or finish only restarts Pview; the first play of a round
				// also takes arg1 as the clip length for Pview and arg2 as lasttime2.
				if (mStatus == M_PAUSE || mStatus == M_FINISH) {
					pview.play();
				} else {
					lasttime2 = intent.getLongExtra("arg2",0);
					pview.setDuration(p);
					pview.play();
				}
				mStatus = M_PLAYING;
			} else if (action.equals(Command.CMD_PAUSE_SERVICE)) {
				mPlayButton.setVisibility(View.VISIBLE);
				mPauseButton.setVisibility(View.GONE);
				mStatus = M_PAUSE;
				pview.pause();
			}
		}
	}
	
	/**
	 * onPreExecute clears response on the main thread, doInBackground makes the network call, and
	 * onPostExecute posts the outcome to mDMHandler instead of acting on it directly.
	 */
	private class GetSongTask extends AsyncTask<Integer, String, Boolean> {
		@Override
		public void onPreExecute() {
			response = null;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			return getFeature();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Message message = new Message();
		        message.what = HANDLER_RESET_FEATURE;
		        mDMHandler.sendMessage(message);
		     }else
		     {
		    	 Message message = new Message();
			     message.what = HANDLER_NO_NETWORK;
			     mDMHandler.sendMessage(message);
		     }
		}
	}
	
	/**
	 * The no-network dialog's only button closes the screen, since no round could be loaded.
	 */
	DialogInterface.OnClickListener positiveOnClick = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}

	};
	
	/**
	 * Created while the activity is constructed, with the default constructor, so messages are
	 * handled on that thread's looper.
	 */
	private Handler mDMHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			// A round fetched after the screen was left is dropped, so no music starts behind it.
			if(isFinishing()) return;
			if(msg.what == HANDLER_RESET_FEATURE)
			{
				resetFeature();
			}else if(msg.what == HANDLER_NO_NETWORK)
			{
				showDialog(DIALOG_NO_NETWORK_APPLICATION);
			}
		}
	};
	/**
	 * Only DIALOG_NO_NETWORK_APPLICATION is built here; any other id yields null.
	 */
	protected Dialog onCreateDialog( int id ) {
//		 dialog object
	    Dialog dialog = null;

	    switch( id )
	    {
		case DIALOG_NO_NETWORK_APPLICATION:
			dialog = new AlertDialog.Builder( this )
			// set dialog message
			.setTitle(getString(R.string.network_title)).setMessage(R.string.network_message).setPositiveButton(getString(R.string.network_OK), positiveOnClick).create();
			break;
		default:
			
			dialog = null;
			
			break;
		}
	    
	    Log.w("onCreateDialog", "on create dialog" );
		return dialog ;
	}
	
	/**
	 *  Drops the cached network error dialog so it is built anew.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		
	    switch( id )
	    {
		case DIALOG_NO_NETWORK_APPLICATION:
				removeDialog(id);
				dialog = new AlertDialog.Builder( this )
				// set dialog message
				.setTitle(getString(R.string.network_title)).setMessage(R.string.network_message).setPositiveButton(getString(R.string.network_OK), positiveOnClick).create();
			break;
		default:
			break;//no dialog
		}
	}
	
	/**
	 * Reports one round's result in the background with the fetch time, lasttime2, guessid and
	 * user id. In challenge mode it also sends the challenge id and sequence, and in every other
	 * mode it reports FREE.
	 */
	private class ASTask extends AsyncTask<GuessResult, String, Boolean> {
		/** Taken from the round when the answer is shown, because a loss clears the stored id. */
		String challengeid = response.getChallengeid();
	

		@Override
		public void onPreExecute() {


		}

		@Override
		protected Boolean doInBackground(GuessResult... params) {
			boolean result = false;
			try{
				// Only the first parameter is read; showNextDialog passes exactly one.
				GuessResult r = params[0];
				Gs.GSARequest.Builder requestbuilder = Gs.GSARequest.newBuilder().setTime1(lasttime1).setTime2(lasttime2).setGuessid(guessid).setUserid(GameCenterPrefences.getUserID(PlayActivity.this));
				if(gametype == Gs.GameTYPE.CHALLENGE)
				{
					requestbuilder.setGametype(Gs.GameTYPE.CHALLENGE);
					requestbuilder.setChallengeid(challengeid);
					requestbuilder.setChallengeseq(GameCenterPrefences.getChangglangeNumber(PlayActivity.this));
				}else
				{
					requestbuilder.setGametype(Gs.GameTYPE.FREE);
				}
				
				requestbuilder.setWintype(r);
				FetchManager.connect(requestbuilder.build());
				result = true;
			}catch(Exception e)
			{
				// A failed report is printed and returns false; the round and stored statistics
				// are left as they are.
				e.printStackTrace();
				result = false;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			
			
		}
	}
}
