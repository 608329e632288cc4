package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IMA SDK's ads loader. It fetches no VAST: a request with an ad tag URL is
 * answered, on the main thread, with an ads manager that plays that URL as the ad's media; a
 * request without one is answered with a no-fill error.
 */
public class AdsLoader {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AdsLoadedListener> mLoadedListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> mErrorListeners = new ArrayList<>();

    AdsLoader() {
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        mLoadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        mLoadedListeners.remove(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        mErrorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        mErrorListeners.remove(listener);
    }

    public void requestAds(AdsRequest request) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(request.getAdTagUrl())) {
                AdErrorEvent event = new AdErrorEvent(new AdError("No ad tag URL: no fill"));
                for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(mErrorListeners)) {
                    listener.onAdError(event);
                }
            } else {
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(request));
                for (AdsLoadedListener listener : new ArrayList<>(mLoadedListeners)) {
                    listener.onAdsManagerLoaded(event);
                }
            }
        });
    }

    /**
     * The stand-in serves pre-rolls only, so the end of the content asks for nothing.
     */
    public void contentComplete() {
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
