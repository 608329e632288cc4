/*
 * Checks that VolumeKeysHandlerFragment, added without a view under its TAG, moves STREAM_MUSIC
 * one step per volume key press and declines any other key.
 */
package com.calvezo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolumeKeysHandlerFragmentTest {

    @Test
    public void volumeKeysSetTheMediaVolume() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        VolumeKeysHandlerFragment handler = new VolumeKeysHandlerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(handler, VolumeKeysHandlerFragment.TAG).commitNow();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 keeps the stream inside its range: one step up gives 6, then two steps
        // down give 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // true means the handler consumed the key.
        assertTrue(handler.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        handler.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        handler.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Any other key returns false, leaving it to the rest of the activity.
        assertFalse(handler.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
