package com.calvezo.player.ads.plugin;

import android.view.ViewGroup;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.config.AdsConfig;

import de.greenrobot.event.EventBus;

/**
 * Ads plugin factory.
 */
public interface AdsPluginFactory {

    /**
     * Create plugin (specific for this ads plugin factory).
     *
     * @param player   player fragment
     * @param eventBus event bus
     * @param adHolder ads holder
     * @return plugin instance
     */
    AdsPlugin create(VideoPlayerFragment player, EventBus eventBus, ViewGroup adHolder);

    /**
     * Get ads plugin config.
     *
     * @return config
     */
    AdsConfig getConfig();
}
