/*
 * Serves a user's head-icon bytes from a private file cache and downloads them again when the
 * stored timestamp is older than the current one. The constructor must run first, because it sets
 * the shared static context used for file access and loads the current timestamp from preferences.
 */
package com.ixsazo.guessong.util;

import android.content.Context;

import com.ixsazo.guessong.FetchManager;

import java.io.InputStream;
import java.io.OutputStream;

public class DataCenter{
	public static String mAllGameListUrl = "https://cdn.example/allgame";
	static long mNowHeadIconTimeStamp = 0;
	static Context mContext = null;
	
    public DataCenter(Context context){
    	mContext = context;
    	mNowHeadIconTimeStamp = GameCenterPrefences.getHeadIconTimeStamp(context);
    	// A stored -1, left by a failed cache write or read, becomes 0 here. With 0,
    	// requestHeadIconImage returns null until setHeadIconTimeStamp supplies a nonzero value.
    	if(mNowHeadIconTimeStamp < 0)
    		mNowHeadIconTimeStamp = 0;
    }
    
	public static void setHeadIconTimeStamp(long headicontimeStamp){
		mNowHeadIconTimeStamp = headicontimeStamp;
	}
	
	public static byte[] requestHeadIconImage(Context context,String userid){
		OutputStream writer = null;
		InputStream reader = null;
		
		if(null == userid)
			return null;
		
		byte[] image = null;
		long oldHeadIconTimeStamp = GameCenterPrefences.getHeadIconTimeStamp(context);
		
		String headIconUri = DMUtils.getHeadIconImageUri(userid);
		// Each user's icon is cached in a file of its own.
		String headIconFile = "headicon" + userid;
		
		// Zero means no current timestamp has been set, so no icon is served, whether cached or
		// downloaded.
		if (0 == mNowHeadIconTimeStamp)
			return null;
		
		// Download when the cached icon is older than the current timestamp or this user has none,
		// otherwise read the cached file
		if (oldHeadIconTimeStamp < mNowHeadIconTimeStamp || !context.getFileStreamPath(headIconFile).exists()){
			image = FetchManager.getImageFromNet(headIconUri);
			if (null != image) {
				try {
					// Replaces any existing cached icon file.
					writer = mContext.openFileOutput(headIconFile, Context.MODE_PRIVATE);				
					writer.write(image);
					writer.close();					
					// The stamp is one value shared by all users, so after this write, other
					// users' icons are downloaded again only when their file is missing.
					GameCenterPrefences.setHeadIconTimeStamp(context, mNowHeadIconTimeStamp);
				} catch(Exception e){
					// Storing -1 keeps the stored stamp below any positive current stamp, so the
					// next call downloads again; the downloaded bytes are still returned below.
					GameCenterPrefences.setHeadIconTimeStamp(context, -1);
					e.printStackTrace();
				}
			}else{			
				return null;
			}
		}else{
			try {
				reader = mContext.openFileInput(headIconFile);
				image = new byte[reader.available()];
				reader.read(image); 
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();	
				GameCenterPrefences.setHeadIconTimeStamp(context,-1);
				return null;
			}
		}
		return image;		
	}
}
