/*
 * Keeps the player's profile and game counters in one private SharedPreferences file, addressed by
 * string keys. Each getter reads its key and copies the result into a matching static field before
 * returning it; each setter updates that field and then commits the new value. Per-music-type
 * counters build their keys from the type number, so each type gets separate entries in the same
 * file.
 */
package com.ixsazo.guessong.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GameCenterPrefences {
	/**
	 * Every accessor opens this one file; changing the name would hide all values saved under the
	 * old one.
	 */
	private static final String settingFile = "gamecenter_settings";
	
	/**
	 * These key strings are what is stored on the device; renaming one makes its getter fall back
	 * to its default for data saved earlier.
	 */
	private static final String mXPString = "xp"; 
	/**
	 * Static copies like this hold only the value last read or written through this class; getters
	 * always consult the preferences file, not these fields.
	 */
	private static long mXP = 0; 
	private static final String mUserIDString = "user_id"; 
    private static String mFacebookID;
	private static final String mHeadIconTimeStampString = "headicon_timestamp";

    private static long mNextXP;
	private static long mTotalXP;
	private static long mLevel;
	
	private static final String mNickNameString = "nickname"; 
	private static final String mGoldString = "gold";
	
	private static final String mChangglangeString = "changglangeid"; 
	private static String mChangglange; 
	
	private static final String mChangglangeTypeString = "changglangetype"; 
	private static int mChangglangeType;	
	
	private static final String mChangglangeNumberString = "changglangenumber"; 
	private static Integer mChangglangeNumber;	
	
	
	private static long mGold;
	
	private static boolean mIsFirstOpen = true;
	private static Long mFetureTimeStamp = 0l;
	private static Long mAllGameTimeStamp = 0l;
	private static Long mHeadIconTimeStamp = 0l;
	
	private static String mUserID = null;
	private static String mNickName = null;
	
	private static Context mContext;
	
	private static long mMaxScore = 0;
	
	private static long mOnlineTime = 0;
	
	private static Integer mGlobalRank = 0;
	private static Integer mMeListStartRank = 0;
	private static Long mMeTopScore = 0l;
	private static Long mMeThisScore = -1l;
	
	private static String mFeatureFileName = "https://cdn.example/feature1";
    
    /**
     * DataCenter writes -1 here after a failed cache read or write, and a stored stamp below the
     * current one makes it download the icon again.
     */
    public static void setHeadIconTimeStamp(Context context, long headicontimestamp){
    	SharedPreferences prefs = context.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
    	mHeadIconTimeStamp = headicontimestamp;
    	// commit() writes synchronously and its boolean result is ignored, so a failed save goes
    	// unnoticed here.
    	prefs.edit().putLong(mHeadIconTimeStampString, mHeadIconTimeStamp).commit();    	
    }
    
    /**
     * Returns 0 when nothing has been stored yet; it may be negative after a cache failure.
     */
    public static long getHeadIconTimeStamp(Context context){
    	SharedPreferences settings = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
    	mHeadIconTimeStamp = settings.getLong(mHeadIconTimeStampString, 0);
    	return mHeadIconTimeStamp;
	}
    
    public static String getChangglangeID(Context context) {
		SharedPreferences settings = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		// Defaults to null when no challenge ID has been saved.
		mChangglange = settings.getString(mChangglangeString, null);

		return mChangglange;
	}
    
    public static void setChangglangeID(Context context, String challengeid) {
		SharedPreferences prefs = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		mChangglange = challengeid;
		prefs.edit().putString(mChangglangeString, mChangglange).commit();
	}
    
    public static int getChangglangeType(Context context) {
		SharedPreferences settings = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		// Defaults to 0 when no type has been saved.
		mChangglangeType = settings.getInt(mChangglangeTypeString, 0);

		return mChangglangeType;
	}

    public static void setChangglangeType(Context context, int type) {
		SharedPreferences prefs = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		mChangglangeType = type;
		prefs.edit().putInt(mChangglangeTypeString, mChangglangeType).commit();
	}
    
    public static int getChangglangeNumber(Context context) {
		SharedPreferences settings = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		// Defaults to 1, not 0, when no number has been saved; the int is autoboxed into the
		// Integer field.
		mChangglangeNumber = settings.getInt(mChangglangeNumberString, 1);

		return mChangglangeNumber;
	}

    public static void setChangglangeNumber(Context context, int number) {
		SharedPreferences prefs = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		mChangglangeNumber = number;
		prefs.edit().putInt(mChangglangeNumberString, mChangglangeNumber).commit();
	}
    
    public static String getUserID(Context context) {
		SharedPreferences settings = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		// Defaults to null when no user ID has been saved.
		mUserID = settings.getString(mUserIDString, null);

		return mUserID;
	}

	public static void setUserID(Context context, String userid) {
		SharedPreferences prefs = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		mUserID = userid;
		// set user ID to string
		prefs.edit().putString(mUserIDString, mUserID).commit();
	}
	 	
	public static String getNickname(Context context) {
		SharedPreferences settings = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
		// Defaults to null when no nickname has been saved.
		mNickName = settings.getString(mNickNameString, null);
		return mNickName;
	}
    
    public static void setNickname(Context context, String nickname){
    	SharedPreferences prefs = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
    	mNickName = nickname;
    	prefs.edit().putString(mNickNameString, mNickName).commit();
	}
	
	/**
	 * Get the current user's xp
	 */
	public static long getXP(Context context) {
		SharedPreferences settings = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		mXP = settings.getLong(mXPString, 0);
		return mXP;
	}

	/**
	 * Modify XP
	 */
	public static void setXP(Context context, long xp) {
		SharedPreferences prefs = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
		mXP = xp;
		prefs.edit().putLong(mXPString, mXP).commit();

	}
    
	public static long getGold(Context context) {
		SharedPreferences settings = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
		// Defaults to 0 when no gold has been saved, as XP does above.
		mGold = settings.getLong(mGoldString, 0);
		return mGold;
	}

	public static void setGold(Context context, long gold) {
		SharedPreferences prefs = context.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		mGold = gold;
		prefs.edit().putLong(mGoldString, mGold).commit();

	}
	
    /**
     * Reads the win count under the key "f_<musictype>_w", adds one, commits it and returns the
     * new count widened to long. For example, with musictype 3 and 4 stored, "f_3_w" becomes 5 and
     * 5 is returned.
     */
    public static long AddFreeWin(Context context, int musictype){
		SharedPreferences settings = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
		// A type with no entry yet starts from 0, so its first call returns 1.
		int free = settings.getInt("f_" + musictype + "_w", 0);
		free++;
		settings.edit().putInt("f_" + musictype + "_w", free).commit();
		return free;
	}
    
    /**
     * Works like AddFreeWin on the "_l" key, so each type's wins and losses are counted
     * separately.
     */
    public static long AddFreeLose(Context context, int musictype){
		SharedPreferences settings = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
		int free = settings.getInt("f_" + musictype + "_l", 0);
		free++;
		settings.edit().putInt("f_" + musictype + "_l", free).commit();
		return free;
	}   
    
    public static int getFreeWin(Context context, int musictype){
		SharedPreferences settings = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
		// Reads without changing anything; returns 0 for a type that has never been counted.
		return settings.getInt("f_" + musictype + "_w", 0);
	}
    
    public static int getFreeLose(Context context, int musictype){
		SharedPreferences settings = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
		return settings.getInt("f_" + musictype + "_l", 0);
	}
    
    /**
     * Keeps only the largest value seen for this type. With 7 stored, now=5 returns 7 without
     * writing, while now=9 commits 9 and returns it; an equal value causes no write.
     */
    public static int setCWin(Context context, int musictype, int now){
		SharedPreferences settings = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
		int high = settings.getInt("c_" + musictype + "_w", 0);
		if(high < now){
			settings.edit().putInt("c_" + musictype + "_w", now).commit();
			high = now;
		}
		return high;
	}
    
    public static int getCWin(Context context, int musictype){
		SharedPreferences settings = context.getSharedPreferences(settingFile,Context.MODE_PRIVATE);
		// Returns 0 when setCWin has never stored a value for this type.
		return settings.getInt("c_" + musictype + "_w", 0);
	}
    
}
