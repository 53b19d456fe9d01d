/*
 * Shows the player's profile as two tabbed stat tables, free-play and challenge, and lets the
 * player change their nickname or photo. onCreate shows a progress dialog and starts
 * GetUserProfileTask. That task fetches the profile off the main thread, stores XP, nickname and
 * gold in GameCenterPrefences, and refills both item lists, each led by a blank header row. Every
 * task dismisses the shared mDialog when done. The profile fetch always posts
 * HANDLER_RESET_SCREEN, and the other tasks post it on success, so resetScreen binds fresh
 * adapters. Menu items open dialogs, and photo picks return through onActivityResult, which crops
 * camera shots before uploadHead sends PNG bytes.
 */
package com.ixsazo.guessong.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.ixsazo.guessong.FetchManager;
import com.ixsazo.guessong.R;
import com.ixsazo.guessong.util.GameCenterPrefences;
import com.mhmobile.guessong.Gs.ChallengeStat;
import com.mhmobile.guessong.Gs.ChangeProfileRequest;
import com.mhmobile.guessong.Gs.ChangeProfileResponse;
import com.mhmobile.guessong.Gs.GetProfileRequest;
import com.mhmobile.guessong.Gs.GetProfileResponse;
import com.mhmobile.guessong.Gs.ResponseResult;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProfileActivity extends Activity {
	Button mBackButton = null;
	ListView mFreeListView = null;
	ListView mChangllangeView = null;
	/**
	 * Rows for the challenge table. Index 0 is a blank placeholder that the adapter draws as the
	 * column header, so data rows begin at 1. The list is filled on the background thread and
	 * bound to a view only later, in resetScreen.
	 */
	ArrayList<ChangllangeItem> mChangllangeItems = new ArrayList<ChangllangeItem>();
	ChangllangeAdapter mChangllangeAdapter;
	/**
	 * Rows for the free-play table, with the same layout rule: a blank placeholder at index 0
	 * becomes the header and data starts at index 1.
	 */
	ArrayList<FreeItem> mFreeItems = new ArrayList<FreeItem>();
	FreeAdapter mFreeAdapter;
	TextView mFreeTab = null;
	TextView mChangllangeTab = null;
	boolean isShowFreeTab = false;
	Bitmap mHeadIconImage = null;
	Bitmap mSubmitImage = null;
	/**
	 * Formats ratios with exactly two decimals, so a value of 75.0 becomes "75.00". The background
	 * fetch uses it for both tables.
	 */
	DecimalFormat ratioFormat = new DecimalFormat("0.00");
	/**
	 * These ids have several roles: 100001 and 100002 serve as both menu item ids and showDialog
	 * ids, 10003 and 10004 are request codes for picker results, and 10005 is the Handler message
	 * code.
	 */
	public static final int DIALOG_CHANGE_USER_NAME = 100001;
	public static final int DIALOG_CHANGE_USER_HEADICON = 100002;
	public static final int PHOTO_PICKED_WITH_DATA = 10003;
	public static final int PHOTO_PICKED_WITH_CAMERA = 10004;
	public static final int HANDLER_RESET_SCREEN = 10005;
	Uri mImageCaptureUri;
	
	/**
	 * The Handler is created while the activity is constructed, so it runs on the main thread and
	 * resetScreen can touch views safely even though tasks post from onPostExecute.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.what == HANDLER_RESET_SCREEN)
			{
				resetScreen();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The format is set before super.onCreate and setContentView, so the window uses 32-bit
		// color from the start.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		mBackButton = (Button)this.findViewById(R.id.back);
		mBackButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) 
			{
				finish();
			}});
		mFreeListView = (ListView)this.findViewById(R.id.freelist);
		mChangllangeView = (ListView)this.findViewById(R.id.chagllangelist);
		mChangllangeView.setVisibility(View.VISIBLE);
		mFreeTab = (TextView)this.findViewById(R.id.free_tab);
		mChangllangeTab = (TextView)this.findViewById(R.id.changllange_tab);
		// Selecting a tab shows its list and hides the other. Note that the active tab gets the
		// "normal" background and the inactive one gets "pressed", so the pressed look marks the
		// tab that is not shown.
		mChangllangeTab.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				mFreeListView.setVisibility(View.GONE);
				mChangllangeView.setVisibility(View.VISIBLE);
				isShowFreeTab = false;
				mFreeTab.setBackgroundResource(R.drawable.tabhead_button_pressed);
				mChangllangeTab.setBackgroundResource(R.drawable.tabhead_button_normal);
			}
			
		});
		mFreeTab.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				mFreeListView.setVisibility(View.VISIBLE);
				mChangllangeView.setVisibility(View.GONE);
				isShowFreeTab = true;
				mFreeTab.setBackgroundResource(R.drawable.tabhead_button_normal);
				mChangllangeTab.setBackgroundResource(R.drawable.tabhead_button_pressed);
			}
			
		});
		//Show Changllange Data
		
		mFreeListView.setVisibility(View.GONE);
		mChangllangeView.setVisibility(View.VISIBLE);
		isShowFreeTab = false;
		// The progress dialog is stored in mDialog and dismissed by
		// GetUserProfileTask.onPostExecute.
		showMissionDialog(R.string.dm_change_usename_title,R.string.dm_change_usename_text);

		GetUserProfileTask task = new GetUserProfileTask();
		task.execute();
	}
	private class GetUserProfileTask extends AsyncTask<String, String, Boolean>
	{
		@Override
		public void onPreExecute()
		{
		}

		@Override
		protected Boolean doInBackground(String... params) 
		{
			// No request can be built before the launcher has stored a user ID.
			String userid = GameCenterPrefences.getUserID(ProfileActivity.this);
			// A false result here still makes onPostExecute dismiss the dialog and post a reset,
			// but resetScreen then binds nothing because the user ID is null.
			if(userid == null) return false;
			GetProfileRequest gr = GetProfileRequest.newBuilder().setUserid(userid).build();
			GetProfileResponse gres = FetchManager.connect(gr);
			// A null response and any non-success result both leave the lists untouched and return
			// false.
			if(gres != null && gres.getResult() == ResponseResult.RR_SUCCECCED)
			{
				GameCenterPrefences.setXP(ProfileActivity.this, gres.getXp());
				GameCenterPrefences.setNickname(ProfileActivity.this, gres.getUsername());
				GameCenterPrefences.setGold(ProfileActivity.this, gres.getMoney());
				
				// Clearing first means a refetch replaces rows instead of appending to them. The
				// blank row re-added at index 0 becomes the header.
				mFreeItems.clear();
				mFreeItems.add(new FreeItem("", 0, 0, ""));
				// Each row reads the i-th entry of the parallel win, lose and typename lists.
				for(int i = 0;i < gres.getStat().getFreestat().getLoseCount();i ++)
				{
					// Computes the win percentage. For 3 wins and 1 loss this is 3 / 4 * 100 =
					// 75.0, formatted as "75.00". With 0 wins and 0 losses, the float division
					// gives NaN rather than throwing.
					float winRatio = (float)gres.getStat().getFreestat().getWin(i) / (float)(gres.getStat().getFreestat().getWin(i) + gres.getStat().getFreestat().getLose(i)) * 100;
					String ratio = ratioFormat.format(winRatio);
					mFreeItems.add(new FreeItem(gres.getStat().getFreestat().getTypename(i),gres.getStat().getFreestat().getWin(i),gres.getStat().getFreestat().getLose(i),ratio));
				}
				mChangllangeItems.clear();
				mChangllangeItems.add(new ChangllangeItem("", 0, 0, ""));
				ChallengeStat ct = gres.getStat().getChallengestat();
				Log.w("ProfileActivity","......................cc: " + ct.getHighscoreCount() + " " + ct.getRankCount() + " " + ct.getRatioCount() + " " + ct.getTypenameCount());
				// Challenge rows read the highscore, rank, ratio and typename lists at the same
				// index. The ratio is formatted as received, with no scaling by 100.
				for(int i = 0;i < ct.getHighscoreCount();i++)
				{
					String ratio = ratioFormat.format(ct.getRatio(i));
					mChangllangeItems.add(new ChangllangeItem(ct.getTypename(i),ct.getHighscore(i),ct.getRank(i),ratio));
				}
				return true;
			}
			return false;
		}
		
		@Override
		protected void onProgressUpdate(String... values) 
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// This message is posted even when the fetch failed, so the screen is rebound to
			// whatever the lists currently hold.
			Message msg = new Message();
			msg.what = HANDLER_RESET_SCREEN;
			mHandler.sendMessage(msg);
		}
		
	}
	private void resetScreen()
	{
		// Without a user ID no adapters are set and both lists stay empty. Each call builds new
		// adapters over the same item lists, so the views show their current contents.
		if(GameCenterPrefences.getUserID(this) != null)
		{
			mChangllangeAdapter = new ChangllangeAdapter(this,
					R.layout.profile_free_item_head,
					mChangllangeItems);
			mChangllangeView.setAdapter(mChangllangeAdapter);
			mFreeAdapter = new FreeAdapter(this,
					R.layout.profile_free_item_head,
					mFreeItems);
			mFreeListView.setAdapter(mFreeAdapter);
		}
	}
	public void takePicture()
	{
		try {
			Intent intent = getPhotoPickCameraIntent();
			// The camera result comes back under PHOTO_PICKED_WITH_CAMERA. Any exception,
			// including a missing camera app, is printed and otherwise ignored.
			startActivityForResult(intent, PHOTO_PICKED_WITH_CAMERA);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addPicture()
	{
		try 
		{
			Intent intent = getPhotoPickGalleryIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

		} catch (Exception e)
		{
			e.printStackTrace();

		}
	}
	
	public void removePicture()
	{
		
	}
	
	public void changePicture()
	{
		
	}
	/**
	 * Launches the gallery the same way addPicture does, but swallows only
	 * ActivityNotFoundException, and it returns true in every case.
	 */
	private boolean doPickPhotoAction()
	{
		try {
			Intent intent = getPhotoPickGalleryIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

		} catch (ActivityNotFoundException e)
		{
		}
		return true;
	}
	public static Intent getPhotoPickGalleryIntent()
	{
		// Asks for any image content. The extras request a 1:1 crop to 150 by 150 pixels, returned
		// inline as the "data" bitmap that onActivityResult and uploadHead read.
		Intent gallery = new Intent(Intent.ACTION_GET_CONTENT,null);
		gallery.setType("image/*");
		gallery.putExtra("crop", "true"); 
		gallery.putExtra("aspectX", 1); 
		gallery.putExtra("aspectY", 1); 
		gallery.putExtra("outputX", 150); 
		gallery.putExtra("outputY", 150); 
		gallery.putExtra("return-data", true);
		return gallery;
	}
	
	public static Intent getPhotoPickCameraIntent()
	{
		// No output URI is set, so any picture comes back inside the returned intent.
		// onActivityResult reads both data.getData() and the "data" extra from it.
		Intent photoPickIntent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
		return photoPickIntent;
	}
	
	/**
	 * Sends the picked photo, the "data" bitmap, to the server as PNG bytes.
	 */
	public void uploadHead(Intent data)
	{
		// This line expects the "data" extra to be present; onActivityResult checks for it before
		// calling. The bitmap stays in mSubmitImage unless the upload fails.
		mSubmitImage = (Bitmap)data.getParcelableExtra("data");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 is ignored.
		mSubmitImage.compress(Bitmap.CompressFormat.PNG, 100, out);
		showMissionDialog(R.string.dm_change_usename_title,R.string.dm_change_usename_text);
		new ChaneUserIconTask().execute(out.toByteArray());
	}
	
	/**
	 * The Menu key offers the two changes; each item's id is the dialog it shows.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, DIALOG_CHANGE_USER_NAME, 0, "Change nickname");
		menu.add(0, DIALOG_CHANGE_USER_HEADICON, 0, "Change photo");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Menu item ids equal dialog ids, so onCreateDialog chooses the dialog. showDialog builds
		// each dialog once and then reuses it.
		showDialog(item.getItemId());
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		// Any other id falls through, and null is returned.
		switch(id)
		{
		case DIALOG_CHANGE_USER_NAME:
			// The current nickname is filled in only when the dialog is first built, because
			// showDialog caches the dialog afterwards.
			final EditText name = new EditText(this);
			name.setText(GameCenterPrefences.getNickname(this));
			dialog = new AlertDialog.Builder(this)
			.setTitle("Change nickname")
			.setView(name)
			.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					showMissionDialog(R.string.dm_change_usename_title,R.string.dm_change_usename_text);
					// The text is sent exactly as typed, even if it is empty.
					new ChaneUserNameTask().execute(name.getText().toString());
				}
			})
			.setNegativeButton("Cancel", null).create();
			break;
		case DIALOG_CHANGE_USER_HEADICON:
			dialog = new AlertDialog.Builder(this)
			.setTitle("Change photo")
			.setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Index 0 is "Camera" and index 1 is "Gallery", matching the order of the item
					// array.
					if(which == 0)
					{
						takePicture();
					}else
					{
						addPicture();
					}
				}
			}).create();
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);		
		Log.w("ProfileActivity", "..................................................on activity result");
		
		// Cancelled or failed picks are ignored.
		if(resultCode == Activity.RESULT_OK)
		{
			// Gallery picks and crop results share this request code, and only an inline "data"
			// bitmap triggers an upload.
			if (requestCode == PHOTO_PICKED_WITH_DATA) 
	        {
				if (data != null)
		        {
		            if (data.getParcelableExtra("data") != null)
		            {
		            	    uploadHead(data);
		            }
		        }
	        } else if (requestCode == PHOTO_PICKED_WITH_CAMERA && data != null) 
	        {
	        	Log.w("ProfileActivity", "..................................................crop image");
	        	// A camera result is passed on to the crop action at 72 by 72, with the same
	        	// inline-return extras. Its result comes back as PHOTO_PICKED_WITH_DATA, so it
	        	// reaches the upload branch above.
	        	Intent intent = new Intent("com.android.camera.action.CROP", data.getData());
	            intent.setDataAndType(data.getData(), "image/*");
	            intent.putExtra("crop", "true");
	            intent.putExtra("aspectX", 1);
	            intent.putExtra("aspectY", 1);
	            intent.putExtra("outputX", 72);
	            intent.putExtra("outputY", 72);
	            intent.putExtra("return-data", true);
	            intent.putExtra("data", (Parcelable) data.getParcelableExtra("data"));
	            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	            
	        }
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;

		// Back closes the activity. Other keys return false without calling super.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			result = true;
		}
		return result;
	}
	
	public class ChangllangeAdapter extends ArrayAdapter<ChangllangeItem> 
	{
		private int resourceId;
		public ChangllangeAdapter(Context context,
				int textViewResourceId,
				ArrayList<ChangllangeItem> objects)
		{
			super(context,textViewResourceId,objects);
			resourceId = textViewResourceId;
		}
		// the action is run when the item is displayed
		@Override
		public View getView(int position,View convertView,ViewGroup parent)
		{
			ChangllangeItem item = getItem(position);
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call instead of reusing convertView.
			View view = vi.inflate(resourceId,null,true);
			TextView t1 = (TextView)view.findViewById(R.id.genere);
			TextView t2 = (TextView)view.findViewById(R.id.high);
			TextView t3 = (TextView)view.findViewById(R.id.rank);
			TextView t4 = (TextView)view.findViewById(R.id.ratio);
			view.setEnabled(false);
			// At position 0 the placeholder's fields are ignored and fixed column titles are drawn
			// instead.
			if(position == 0)
			{
				t1.setText("Genere");
				t2.setText("High");
				t3.setText("Global Rank");
				t4.setText("Top Ratio");
				view.setBackgroundResource(R.drawable.profile_name_bg);
			}else
			{
				t1.setText(item.type);
				t1.setTextColor(Color.WHITE);
				t2.setText(item.highscore+"");
				t3.setText(item.rank+"");
				t4.setText(item.ratio + "%");
				view.setBackgroundResource(R.drawable.profile_name_bg);
			}
			return view;
		}
	}
	/**
	 * One challenge row: genre name, high score, global rank and the preformatted ratio text.
	 */
	class ChangllangeItem
	{
		public String type;
		public long highscore;
		public long rank;
		public String ratio;
		public ChangllangeItem(String type,long highscore,long rank,String ratio)
		{
			this.type = type;
			this.highscore = highscore;
			this.rank = rank;
			this.ratio = ratio;
		}
	}
	public class FreeAdapter extends ArrayAdapter<FreeItem> 
	{
		private int resourceId;
		public FreeAdapter(Context context,
				int textViewResourceId,
				ArrayList<FreeItem> objects)
		{
			super(context,textViewResourceId,objects);
			resourceId = textViewResourceId;
		}
		// the action is run when the item is displayed
		@Override
		public View getView(int position,View convertView,ViewGroup parent)
		{
			FreeItem item = getItem(position);
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = vi.inflate(resourceId,null,true);
			TextView t1 = (TextView)view.findViewById(R.id.genere);
			TextView t2 = (TextView)view.findViewById(R.id.high);
			TextView t3 = (TextView)view.findViewById(R.id.rank);
			TextView t4 = (TextView)view.findViewById(R.id.ratio);
			view.setEnabled(false);
			if(position == 0)
			{
				t1.setText("Genere");
				t2.setText("Win");
				t3.setText("Lose");
				t4.setText("Win Ratio");
				view.setBackgroundResource(R.drawable.profile_name_bg);
			}else
			{
				t1.setText(item.type);
				t1.setTextColor(Color.WHITE);
				t2.setText(item.correct+"");
				t3.setText(item.wrong+"");
				// A ratio string of exactly "NaN" is shown without a percent sign; any other
				// string gets one.
				if(item.ratio.equals("NaN"))
				{
					t4.setText(item.ratio);
				}else
				{
					t4.setText(item.ratio+"%");
				}
				view.setBackgroundResource(R.drawable.profile_name_bg);
			}
			return view;
		}
	}
	/**
	 * One free-play row: the genre, wins stored in correct, losses stored in wrong, and the
	 * preformatted win percentage.
	 */
	class FreeItem
	{
		public String type;
		public int correct;
		public int wrong;
		public String ratio;
		public FreeItem(String type,int correct,int wrong,String ratio)
		{
			this.type = type;
			this.correct = correct;
			this.wrong = wrong;
			this.ratio = ratio;
		}
	}
	private class ChaneUserNameTask extends AsyncTask<String, String, Boolean>
	{
		@Override
		public void onPreExecute()
		{
		}

		@Override
		protected Boolean doInBackground(String... params) 
		{
			// params[0] is the new nickname passed in from the dialog's OK button.
			String userName = params[0];
			String userid = GameCenterPrefences.getUserID(ProfileActivity.this);
			if(userid == null) return false;
            ChangeProfileRequest cpr = ChangeProfileRequest.newBuilder().setUserid(userid)
            .setUsername(userName).build();
            ChangeProfileResponse cpress = FetchManager.connect(cpr);
            if(cpress != null && cpress.getResult() == ResponseResult.RR_SUCCECCED)
            {
            	// The nickname is saved locally only after the server accepts it.
            	GameCenterPrefences.setNickname(ProfileActivity.this, userName);
            	return true;
            }
            return false;
		}
		
		@Override
		protected void onProgressUpdate(String... values) 
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// The rebind happens only on success; resetScreen rebuilds the adapters over lists
			// this task did not change.
			if(result)
			{
				Message msg = new Message();
				msg.what = HANDLER_RESET_SCREEN;
				mHandler.sendMessage(msg);
			}
		}
		
	}
	private class ChaneUserIconTask extends AsyncTask<byte[], String, Boolean>
	{
		@Override
		public void onPreExecute()
		{
		}

		@Override
		protected Boolean doInBackground(byte[]... params) 
		{
			byte[] photo = params[0];
			String userid = GameCenterPrefences.getUserID(ProfileActivity.this);
			if(userid == null) return false;
			// copyFrom copies the PNG bytes into an immutable ByteString for the request.
			ByteString avatar = ByteString.copyFrom(photo);
			ChangeProfileRequest cpr = ChangeProfileRequest.newBuilder().setUserid(userid)
            .setAvatar(avatar).build();
            ChangeProfileResponse cpress = FetchManager.connect(cpr);
            if(cpress != null && cpress.getResult() == ResponseResult.RR_SUCCECCED)
            {
            	return true;
            }
            return false;
		}
		
		@Override
		protected void onProgressUpdate(String... values) 
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if(result)
			{
				Message msg = new Message();
				msg.what = HANDLER_RESET_SCREEN;
				mHandler.sendMessage(msg);
			}else
			{
				// On failure the held bitmap reference is dropped; on success it stays in
				// mSubmitImage.
				mSubmitImage = null;
			}
		}
		
	}
	
	/**
	 * Shared by every task. Each showMissionDialog call replaces this reference, so a task
	 * dismisses whichever dialog was shown last.
	 */
	private ProgressDialog mDialog;

	@Override
	protected void onDestroy()
	{
		// A task that ends after this finds the dialog gone and leaves it alone.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void showMissionDialog(int titleResid,int messageResid)
	{
		// A new dialog is created on each call, and any earlier dialog still showing is no longer
		// referenced here.
		mDialog = new ProgressDialog(this);
		
		mDialog.setTitle(getResources().getString(titleResid));  
		mDialog.setMessage(getResources().getString(messageResid));   
		mDialog.show();
	}
}
