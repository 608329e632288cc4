package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/**
 * Stand-in for the IMA SDK's ad request: the ad tag URL and where to play the ad.
 */
public class AdsRequest {

    private String mAdTagUrl;
    private AdDisplayContainer mAdDisplayContainer;

    public void setAdTagUrl(String adTagUrl) {
        mAdTagUrl = adTagUrl;
    }

    String getAdTagUrl() {
        return mAdTagUrl;
    }

    public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
        mAdDisplayContainer = adDisplayContainer;
    }

    AdDisplayContainer getAdDisplayContainer() {
        return mAdDisplayContainer;
    }

    /**
     * The stand-in serves pre-rolls only, so it never reads the content's progress.
     */
    public void setContentProgressProvider(ContentProgressProvider contentProgressProvider) {
    }
}
