/*
 * Plays the request's ad tag URL through the container's VideoAdPlayer and turns that player's
 * callbacks into ad events. init() registers as its callback and posts LOADED, and start() fires
 * CONTENT_PAUSE_REQUESTED before playing. An ended ad fires COMPLETED, CONTENT_RESUME_REQUESTED
 * and ALL_ADS_COMPLETED in turn, and destroy() unregisters and drops all listeners.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IMA SDK's ads manager of one ad: it plays the request's ad tag URL as the ad's
 * media through the app's VideoAdPlayer and reports the ad's events from what that player reports.
 */
public class AdsManager implements VideoAdPlayer.VideoAdPlayerCallback {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AdEvent.AdEventListener> mEventListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> mErrorListeners = new ArrayList<>();
    private final String mAdUrl;
    private final VideoAdPlayer mPlayer;
    private Ad mAd;

    AdsManager(AdsRequest request) {
        mAdUrl = request.getAdTagUrl();
        mPlayer = request.getAdDisplayContainer().getPlayer();
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        mEventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        mErrorListeners.add(listener);
    }

    public void init() {
        mAd = new Ad();
        mPlayer.addCallback(this);
        mHandler.post(() -> fire(AdEvent.AdEventType.LOADED));
    }

    public void start() {
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        mPlayer.loadAd(mAdUrl);
        mPlayer.playAd();
    }

    /**
     * No stand-in ad is skippable ({@link Ad#isSkippable()}), so there is nothing to skip.
     */
    public void skip() {
    }

    public void destroy() {
        mPlayer.removeCallback(this);
        mEventListeners.clear();
        mErrorListeners.clear();
        mAd = null;
    }

    public Ad getCurrentAd() {
        return mAd;
    }

    @Override
    public void onPlay() {
        fire(AdEvent.AdEventType.STARTED);
    }

    @Override
    public void onPause() {
        fire(AdEvent.AdEventType.PAUSED);
    }

    @Override
    public void onResume() {
        fire(AdEvent.AdEventType.RESUMED);
    }

    @Override
    public void onEnded() {
        fire(AdEvent.AdEventType.COMPLETED);
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    @Override
    public void onError() {
        AdErrorEvent event = new AdErrorEvent(new AdError("The ad's media could not be played"));
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(mErrorListeners)) {
            listener.onAdError(event);
        }
    }

    private void fire(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener listener : new ArrayList<>(mEventListeners)) {
            listener.onAdEvent(event);
        }
    }
}
