/*
 * Builds a per-user image URL by appending the user id to a base taken from a system property,
 * with a fixed default.
 */
package com.ixsazo.guessong.util;

public class DMUtils {
	public static String mHeadIconUrl = System.getProperty("guessong.avatars", "https://avatars.example/1/");
	
	public DMUtils() {		
	}
	
	public static String getHeadIconImageUri(String userid){
		return mHeadIconUrl + userid;
	}

	public static String getLeaderBoardUri(String userid) {
		return mHeadIconUrl + userid;
	}
}
