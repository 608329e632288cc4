package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services ads' (an ad service, not rebuilt; the old API) ad listener.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
