package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's ad error event and its listener.
 */
public class AdErrorEvent {

    private final AdError mError;

    AdErrorEvent(AdError error) {
        mError = error;
    }

    public AdError getError() {
        return mError;
    }

    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }
}
