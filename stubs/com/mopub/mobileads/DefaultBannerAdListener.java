package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's banner listener that does nothing.
 */
public class DefaultBannerAdListener implements MoPubView.BannerAdListener {

    @Override
    public void onBannerLoaded(MoPubView banner) {
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
    }
}
