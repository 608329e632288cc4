package com.calvezo.player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The app-wide register of player plugin factories. It keeps one factory of each kind: a factory
 * registered again (every activity registers them when it is created) takes the place of the former
 * one of its class, so each player still gets one plugin of each kind.
 */
public final class PlayerPluginManager {

    private static final PlayerPluginManager INSTANCE = new PlayerPluginManager();

    private final Map<Class<?>, PlayerPluginFactory> mFactories = new LinkedHashMap<>();

    private PlayerPluginManager() {
    }

    public static PlayerPluginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerFactory(PlayerPluginFactory factory) {
        mFactories.put(factory.getClass(), factory);
    }

    /**
     * @return one new plugin from each registered factory, for the fragment's playback
     */
    synchronized List<PlayerPlugin> createPlugins(VideoPlayerFragment fragment, EventBus eventBus) {
        List<PlayerPlugin> plugins = new ArrayList<>();
        for (PlayerPluginFactory factory : mFactories.values()) {
            plugins.add(factory.create(fragment, eventBus));
        }
        return plugins;
    }
}
