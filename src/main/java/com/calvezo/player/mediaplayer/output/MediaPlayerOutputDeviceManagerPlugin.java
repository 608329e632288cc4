package com.calvezo.player.mediaplayer.output;

import android.content.Context;
import android.support.v7.media.MediaRouter;

import com.calvezo.player.core.Player;
import com.calvezo.player.mediaplayer.FlatNativePlayer;
import com.calvezo.player.output.OutputDeviceManagerPlugin;

import de.greenrobot.event.EventBus;

/**
 * Plays on this device's screen, with the native media player.
 */
public class MediaPlayerOutputDeviceManagerPlugin implements OutputDeviceManagerPlugin {

    @Override
    public String getControlCategory() {
        return null;
    }

    @Override
    public void connect(Context context) {
    }

    @Override
    public void disconnect() {
    }

    /**
     * Plays on the local route; while the manager isn't connected there's no route and it plays
     * here too.
     */
    @Override
    public Player createPlayer(MediaRouter.RouteInfo route, Context context, EventBus eventBus) {
        return route == null || route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL
                ? new FlatNativePlayer(eventBus, context) : null;
    }
}
