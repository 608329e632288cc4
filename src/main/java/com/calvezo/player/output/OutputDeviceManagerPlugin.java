package com.calvezo.player.output;

import android.content.Context;
import android.support.v7.media.MediaRouter;

import com.calvezo.player.core.Player;

import de.greenrobot.event.EventBus;

/**
 * An output for the player: this device's screen or a device that it finds.
 */
public interface OutputDeviceManagerPlugin {

    /**
     * @return the media route control category of this output's devices; null for this device
     */
    String getControlCategory();

    void connect(Context context);

    void disconnect();

    /**
     * @return a player that plays on the route, or null when the route isn't this output's
     */
    Player createPlayer(MediaRouter.RouteInfo route, Context context, EventBus eventBus);
}
