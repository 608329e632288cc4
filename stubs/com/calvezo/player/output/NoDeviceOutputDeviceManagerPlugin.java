package com.calvezo.player.output;

import android.content.Context;
import android.support.v7.media.MediaRouter;

import com.calvezo.player.core.Player;

import de.greenrobot.event.EventBus;

/**
 * Base of the plain stand-ins for outputs to devices that this build can't reach (360 headset,
 * DLNA, Chromecast). It finds no device, so no route is ever its own and it creates no player.
 */
public class NoDeviceOutputDeviceManagerPlugin implements OutputDeviceManagerPlugin {

    private final String mControlCategory;

    protected NoDeviceOutputDeviceManagerPlugin(String controlCategory) {
        mControlCategory = controlCategory;
    }

    @Override
    public String getControlCategory() {
        return mControlCategory;
    }

    @Override
    public void connect(Context context) {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public Player createPlayer(MediaRouter.RouteInfo route, Context context, EventBus eventBus) {
        return null;
    }
}
