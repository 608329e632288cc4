package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * Stand-in for the IMA SDK's ad display container: the app's video ad player and the view the ad
 * is shown in.
 */
public class AdDisplayContainer {

    private VideoAdPlayer mPlayer;
    public void setPlayer(VideoAdPlayer player) {
        mPlayer = player;
    }

    VideoAdPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * The stand-in draws no ad controls of its own in the container.
     */
    public void setAdContainer(ViewGroup adContainer) {
    }
}
