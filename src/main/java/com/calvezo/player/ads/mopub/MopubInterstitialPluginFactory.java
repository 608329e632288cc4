/*
 * Builds a MopubInterstitialAdsPlugin for each player, taking the activity from the player
 * fragment at creation time and sharing one config. Equality and hash rest only on that config.
 */
package com.calvezo.player.ads.mopub;

import android.view.ViewGroup;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.config.AdsConfig;
import com.calvezo.player.ads.plugin.AdsPlugin;
import com.calvezo.player.ads.plugin.AdsPluginFactory;

import de.greenrobot.event.EventBus;

/**
 * Factory for MopubInterstitialAdsPlugin.
 */
public class MopubInterstitialPluginFactory implements AdsPluginFactory {

    private final MopubAdsConfig mMopubAdsConfig;

    /**
     * Constructor.
     * @param mopubAdsConfig config object for the given ad plugin
     */
    public MopubInterstitialPluginFactory(MopubAdsConfig mopubAdsConfig) {
        // There is no null check here; a null config is stored as is, and two factories with null
        // configs compare equal with hash 0.
        mMopubAdsConfig = mopubAdsConfig;
    }

    @Override
    public AdsPlugin create(VideoPlayerFragment player, EventBus eventBus, ViewGroup container) {
        // The activity is read when the plugin is created, so a null player throws
        // NullPointerException here.
        return new MopubInterstitialAdsPlugin(player.getActivity(), mMopubAdsConfig, eventBus);
    }

    @Override
    public AdsConfig getConfig() {
        return mMopubAdsConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MopubInterstitialPluginFactory that = (MopubInterstitialPluginFactory) o;

        // This comparison is null-safe: two null configs count as equal, and a null config never
        // equals a non-null one.
        if (mMopubAdsConfig != null ? !mMopubAdsConfig.equals(that.mMopubAdsConfig) : that.mMopubAdsConfig != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hash comes from the config alone, matching equals.
        return mMopubAdsConfig != null ? mMopubAdsConfig.hashCode() : 0;
    }
}
