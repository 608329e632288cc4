package com.calvezo.player;

import de.greenrobot.event.EventBus;

/**
 * Makes one plugin for each {@link VideoPlayerFragment}; registered with {@link PlayerPluginManager}.
 */
public interface PlayerPluginFactory {

    PlayerPlugin create(VideoPlayerFragment fragment, EventBus eventBus);
}
