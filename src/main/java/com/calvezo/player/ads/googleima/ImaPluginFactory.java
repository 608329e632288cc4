/*
 * Makes ImaPlugin instances for one fixed ImaConfig; each create call builds a new plug-in that
 * shares this config. Equality and hash code depend only on the config, so two factories with
 * equal configs count as the same factory.
 */
package com.calvezo.player.ads.googleima;

import android.view.ViewGroup;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.config.AdsConfig;
import com.calvezo.player.ads.plugin.AdsPlugin;
import com.calvezo.player.ads.plugin.AdsPluginFactory;
import com.google.common.base.Preconditions;

import de.greenrobot.event.EventBus;

/**
 * Google IMA ads plugin factory
 */
public class ImaPluginFactory implements AdsPluginFactory {

    private final ImaConfig mConfig;

    public ImaPluginFactory(ImaConfig config) {
        // A null config fails here with IllegalArgumentException, so mConfig is never null and the
        // null branches in equals and hashCode are not reached.
        Preconditions.checkArgument(config != null);
        mConfig = config;
    }

    @Override
    public AdsPlugin create(VideoPlayerFragment player, EventBus eventBus, final ViewGroup adHolder) {
        // A new plug-in for each call; the player, bus and holder are not kept by the factory.
        return new ImaPlugin(player, eventBus, adHolder, mConfig);
    }

    @Override
    public AdsConfig getConfig() {
        return mConfig;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ImaPluginFactory that = (ImaPluginFactory) o;
        return mConfig != null ? mConfig.equals(that.mConfig) : that.mConfig == null;
    }

    @Override
    public int hashCode() {
        return mConfig != null ? mConfig.hashCode() : 0;
    }
}
