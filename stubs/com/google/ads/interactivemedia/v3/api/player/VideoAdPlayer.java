package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the IMA SDK's (early v3) video ad player: the app's player, which the SDK has play
 * the ad and which reports back through its callbacks.
 */
public interface VideoAdPlayer {

    void loadAd(String url);

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();

    interface VideoAdPlayerCallback {

        void onPlay();

        void onPause();

        void onResume();

        void onEnded();

        void onError();
    }
}
