package com.calvezo.player.output;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import com.calvezo.player.core.Player;
import com.calvezo.player.exception.IllegalPlayerStateException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Knows the outputs the player can play on, and creates the player for the selected route. Each
 * connect is paired with a disconnect; the last disconnect disconnects and drops the plugins.
 */
public final class OutputDeviceManager {

    private static final OutputDeviceManager INSTANCE = new OutputDeviceManager();

    private final List<OutputDeviceManagerPlugin> mPlugins = new ArrayList<>();
    private int mConnections;
    private MediaRouter mMediaRouter;
    private MediaRouteSelector mMediaRouteSelector;

    private OutputDeviceManager() {
    }

    public static OutputDeviceManager getInstance() {
        return INSTANCE;
    }

    public void addPlugin(OutputDeviceManagerPlugin... plugins) {
        Collections.addAll(mPlugins, plugins);
    }

    public void connect(Context context) {
        if (mConnections++ == 0) {
            mMediaRouter = MediaRouter.getInstance(context);
            MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
            for (OutputDeviceManagerPlugin plugin : mPlugins) {
                plugin.connect(context);
                if (plugin.getControlCategory() != null) {
                    builder.addControlCategory(plugin.getControlCategory());
                }
            }
            mMediaRouteSelector = builder.build();
        }
    }

    public void disconnect() {
        if (mConnections > 0 && --mConnections == 0) {
            for (OutputDeviceManagerPlugin plugin : mPlugins) {
                plugin.disconnect();
            }
            mPlugins.clear();
            mMediaRouter = null;
        }
    }

    public boolean isConnected() {
        return mConnections > 0;
    }

    public MediaRouteSelector getMediaRouteSelector() {
        return mMediaRouteSelector;
    }

    /**
     * @return the selected route, or null while not connected (then the player plays here)
     */
    public MediaRouter.RouteInfo getSelectedRoute() {
        return mMediaRouter != null ? mMediaRouter.getSelectedRoute() : null;
    }

    /**
     * @return a player from the first plugin that plays on the selected route
     */
    public Player createPlayer(Context context, EventBus eventBus) {
        MediaRouter.RouteInfo route = getSelectedRoute();
        for (OutputDeviceManagerPlugin plugin : mPlugins) {
            Player player = plugin.createPlayer(route, context, eventBus);
            if (player != null) {
                return player;
            }
        }
        throw new IllegalPlayerStateException("No output plays on the selected route");
    }
}
