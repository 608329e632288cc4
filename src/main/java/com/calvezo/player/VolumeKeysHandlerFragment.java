/*
 * Turns volume key presses that the activity passes on into raise or lower steps of the music
 * stream, with the system volume panel shown. It also takes the matching key-up events, so neither
 * half of a press reaches anything else; other keys, long presses and repeated presses are left to
 * the caller.
 */
package com.calvezo.player;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.calvezo.util.Log;

/**
 * Headless fragment that turns the volume keys, which its activity passes on, into changes of the
 * media volume, so that they set the player's volume and not the ringer's.
 */
public class VolumeKeysHandlerFragment extends Fragment implements KeyEvent.Callback {

    public static final String TAG = Log.makeLogTag(VolumeKeysHandlerFragment.class);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                direction = AudioManager.ADJUST_RAISE;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                direction = AudioManager.ADJUST_LOWER;
                break;
            // Any other key returns false before the audio service is looked up, so the activity
            // still handles it.
            default:
                return false;
        }
        // getActivity() is called here, so the fragment must be attached when keys reach it.
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the up events of the two keys that onKeyDown handles, without acting on them.
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }
}
