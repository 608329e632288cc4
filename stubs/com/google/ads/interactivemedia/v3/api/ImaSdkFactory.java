package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * Stand-in for the Google IMA SDK v3 (an ad service, not rebuilt; the early v3 API with
 * VideoAdPlayer.loadAd(String)): creates the containers, requests and loaders.
 */
public class ImaSdkFactory {

    private static final ImaSdkFactory sInstance = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return sInstance;
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }

    public AdsLoader createAdsLoader(Context context) {
        return new AdsLoader();
    }
}
