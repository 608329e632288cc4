package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's event of a loaded ads manager.
 */
public class AdsManagerLoadedEvent {

    private final AdsManager mAdsManager;

    AdsManagerLoadedEvent(AdsManager adsManager) {
        mAdsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return mAdsManager;
    }
}
