// Stand-in for the Flurry analytics SDK: no served version has onStartSession(Context, String),
// so this plain stand-in takes the app's two calls and records nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
