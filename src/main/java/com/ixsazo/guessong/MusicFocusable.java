package com.ixsazo.guessong;

/**
 * Callbacks for audio focus changes.
 */
public interface MusicFocusable {
    /** Signals that audio focus was gained. */
    public void onGainedAudioFocus();
    /**
     * Signals that audio focus was lost.
     * @param canDuck If true, audio can continue in "ducked" mode (low volume). Otherwise, it
     * should stop.
     */
    public void onLostAudioFocus(boolean canDuck);
}
