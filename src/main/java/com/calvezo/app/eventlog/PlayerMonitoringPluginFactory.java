/*
 * Lets a player fragment create its monitoring plugin on the player's own event bus.
 */
package com.calvezo.app.eventlog;

import com.calvezo.player.PlayerPlugin;
import com.calvezo.player.PlayerPluginFactory;
import com.calvezo.player.VideoPlayerFragment;

import de.greenrobot.event.EventBus;

/**
 * Gives each player a {@link PlayerMonitoringPlugin}.
 */
public class PlayerMonitoringPluginFactory implements PlayerPluginFactory {

    @Override
    public PlayerPlugin create(VideoPlayerFragment fragment, EventBus eventBus) {
        // The plugin gets the application context, not the activity, so it holds no reference to
        // the activity.
        return new PlayerMonitoringPlugin(fragment.getActivity().getApplicationContext(), eventBus);
    }
}
