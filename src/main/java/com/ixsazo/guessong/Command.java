package com.ixsazo.guessong;

/**
 * Names the music service broadcasts under extra "a" of the "com.ixsazo.guessong.ui" intent.
 */
public class Command {
	public static final String CMD_FINISH_SERVICE = "CMD_FINISH_SERVICE";
	public static final String CMD_BUFFER_SERVICE = "CMD_BUFFER_SERVICE";
	public static final String CMD_DURATION_SERVICE = "CMD_DURATION_SERVICE";
	public static final String CMD_PLAY_SERVICE = "CMD_PLAY_SERVICE";
	public static final String CMD_PAUSE_SERVICE = "CMD_PAUSE_SERVICE";
}
