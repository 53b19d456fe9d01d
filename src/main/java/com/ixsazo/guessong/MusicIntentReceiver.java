/*
 * Converts system audio broadcasts into action intents for the app's own music service. An
 * audio-becoming-noisy broadcast shows a toast and sends PAUSE. A media-button broadcast is mapped
 * by key code to one action string, and both the headset hook and play/pause map to
 * TOGGLE_PLAYBACK. Each outgoing intent is limited to this app's package with setPackage, so
 * startService reaches only the app's own service.
 */
package com.ixsazo.guessong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * Receiver that responds to headphones being unplugged
 * (ACTION_AUDIO_BECOMING_NOISY) and to media button presses, forwarding
 * them to the music service as action intents.
 */

public class MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction().equals(
                android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            // signal the service to pause playback
        	Toast.makeText(ctx, "Headphones disconnected.",
                    Toast.LENGTH_SHORT).show();
        	
        	Intent myIntent = new Intent("com.ixsazo.guessong.action.PAUSE");
        	myIntent.setPackage(ctx.getPackageName());
        	ctx.startService(myIntent);
        }
        else if (intent.getAction().equals(
                Intent.ACTION_MEDIA_BUTTON)) {
        	KeyEvent keyEvent = (KeyEvent)intent
        			.getExtras().get(Intent.EXTRA_KEY_EVENT);
        	// A single press delivers a down event and an up event; acting only on ACTION_DOWN
        	// keeps one press from sending the action twice.
        	if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
        		return;

        	Intent myIntent=null;
        	switch (keyEvent.getKeyCode()) {
        	case KeyEvent.KEYCODE_HEADSETHOOK:
        	case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        		myIntent = new Intent("com.ixsazo.guessong.action.TOGGLE_PLAYBACK");
        		break;
        	case KeyEvent.KEYCODE_MEDIA_STOP:
        		myIntent = new Intent("com.ixsazo.guessong.action.STOP");
        		break;
        	case KeyEvent.KEYCODE_MEDIA_NEXT:
        		myIntent = new Intent("com.ixsazo.guessong.action.SKIP");
        		break;
        	case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        		myIntent = new Intent("com.ixsazo.guessong.action.REWIND");
        		break;
        	case KeyEvent.KEYCODE_MEDIA_PLAY:
        		myIntent = new Intent("com.ixsazo.guessong.action.PLAY");
        		break;
        	case KeyEvent.KEYCODE_MEDIA_PAUSE:
        		myIntent = new Intent("com.ixsazo.guessong.action.PAUSE");
        		break;
        	// For an unmapped key the method returns before setPackage, so myIntent is never
        	// dereferenced while still null.
        	default:
        		return;
        	}
        	
        	myIntent.setPackage(ctx.getPackageName());
        	ctx.startService(myIntent);
        }
    }
}
