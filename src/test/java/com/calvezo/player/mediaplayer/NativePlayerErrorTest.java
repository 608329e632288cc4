/*
 * Feeds MediaPlayer error codes straight into FlatNativePlayer.onError and reads the description
 * string id from the PlayerEvent.Error that the player posts on its bus, checking how each what
 * and extra pair picks its text and that the player ends in ERROR.
 */
package com.calvezo.player.mediaplayer;

import static org.junit.Assert.assertEquals;

import android.media.MediaPlayer;

import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.receiver.event.ReceiverEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativePlayerErrorTest {

    /**
     * Keeps only the description id of the latest error event.
     */
    public static class Errors {
        int mDescriptionId;

        public void onEvent(PlayerEvent.Error event) {
            mDescriptionId = event.getException().getDescriptionId();
        }
    }

    @Test
    public void mediaErrorsGetTheirTexts() {
        EventBus bus = new EventBus();
        Errors errors = new Errors();
        bus.register(errors);
        FlatNativePlayer player = new FlatNativePlayer(bus, RuntimeEnvironment.getApplication());

        // The MediaPlayer argument is null; MEDIA_ERROR_SERVER_DIED gets its own text even though
        // the extra is MEDIA_ERROR_IO.
        player.onError(null, MediaPlayer.MEDIA_ERROR_SERVER_DIED, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(R.string.media_error_server_died, errors.mDescriptionId);
        assertEquals(PlaybackState.ERROR, player.getPlaybackState());
        // with no native player left, position and duration are the timeline's
        assertEquals(0, player.getPosition());
        assertEquals(0, player.getDuration());
        player.onError(null, MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK, 0);
        assertEquals(R.string.media_error_not_valid_for_progressive_playback, errors.mDescriptionId);
        // With MEDIA_ERROR_UNKNOWN the extra decides: MEDIA_ERROR_TIMED_OUT gets the timed-out
        // text, Integer.MIN_VALUE the unsupported text and -1 the generic unknown text.
        player.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_TIMED_OUT);
        assertEquals(R.string.media_error_timed_out, errors.mDescriptionId);
        player.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, Integer.MIN_VALUE);
        assertEquals(R.string.media_error_unsupported, errors.mDescriptionId);
        player.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1);
        assertEquals(R.string.media_error_unknown, errors.mDescriptionId);

        // an unknown error right after the network went away is a read error
        bus.post(new ReceiverEvent.NetworkStateChanged(false));
        bus.post(new ReceiverEvent.NetworkStateChanged(true));
        player.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1);
        assertEquals(R.string.media_error_io, errors.mDescriptionId);
    }
}
