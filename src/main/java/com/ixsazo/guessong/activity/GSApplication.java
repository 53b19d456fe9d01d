/*
 * Application subclass holding one static preferences field, initially null; its constructor does
 * nothing.
 */
package com.ixsazo.guessong.activity;

import android.app.Application;

import com.ixsazo.guessong.util.GameCenterPrefences;

public class GSApplication extends Application {
	public static GameCenterPrefences mPrefences = null;
	public GSApplication() {

	}
}
