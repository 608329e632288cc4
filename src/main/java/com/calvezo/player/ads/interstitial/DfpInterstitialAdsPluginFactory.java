/*
 * Keeps one context and one config and builds a new DfpInterstitialAdsPlugin on each create call.
 * This keeps the package-private plugin behind the AdsPluginFactory interface. Equality and hash
 * rest only on the config, so factories with equal configs compare equal even when their contexts
 * differ.
 */
package com.calvezo.player.ads.interstitial;

import android.content.Context;
import android.view.ViewGroup;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.config.AdsConfig;
import com.calvezo.player.ads.plugin.AdsPlugin;
import com.calvezo.player.ads.plugin.AdsPluginFactory;
import com.google.common.base.Preconditions;

import de.greenrobot.event.EventBus;

/**
 * Factory for {@link DfpInterstitialAdsPlugin}
 */
public class DfpInterstitialAdsPluginFactory implements AdsPluginFactory {

    private final Context mContext;
    private final DfpInterstitialAdsConfig mConfig;

    public DfpInterstitialAdsPluginFactory(Context context, DfpInterstitialAdsConfig config) {
        // Guava's checkArgument throws IllegalArgumentException here, so create always passes a
        // non-null context and config.
        Preconditions.checkArgument(context != null);
        Preconditions.checkArgument(config != null);

        mContext = context;
        mConfig = config;
    }

    @Override
    public AdsPlugin create(VideoPlayerFragment player, EventBus eventBus, ViewGroup adHolder) {
        // Each call returns a fresh plugin built from the stored context and config plus the given
        // bus; every plugin shares the same config instance.
        return new DfpInterstitialAdsPlugin(mContext, eventBus, mConfig);
    }

    @Override
    public AdsConfig getConfig() {
        return mConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DfpInterstitialAdsPluginFactory that = (DfpInterstitialAdsPluginFactory) o;

        // The context is not compared; equality rests on the config's own equals.
        if (mConfig != null ? !mConfig.equals(that.mConfig) : that.mConfig != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hash comes from the config alone, matching equals.
        return mConfig != null ? mConfig.hashCode() : 0;
    }
}
