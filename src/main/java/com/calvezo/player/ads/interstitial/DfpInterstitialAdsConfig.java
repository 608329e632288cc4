package com.calvezo.player.ads.interstitial;

import com.calvezo.player.ads.config.AbstractAdsConfig;

/**
 * Provides configuration settings for interstitial ads using DFP for requesting and managing ads.
 */
public class DfpInterstitialAdsConfig extends AbstractAdsConfig {

    private final String mAdUnitId;

    /**
     * The id is stored as given, with no null check; the plugin passes it unchanged to
     * InterstitialAd.setAdUnitId on every request.
     */
    public DfpInterstitialAdsConfig(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * Returns the ad unit id for Dfp interstitial ads.
     * @return
     */
    public String getAdUnitId() {
        return mAdUnitId;
    }

    @Override
    public String toString() {
        return "DfpInterstitialAdsConfig{" +
                "enabled=" + isEnabled() +
                ", adUnitId=" + getAdUnitId() +
                ", skipTime=" + getSkipTime() +
                ", customVars=" + getCustomVarsTemplate() +
                '}';
    }

}
