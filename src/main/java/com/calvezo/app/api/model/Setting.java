package com.calvezo.app.api.model;

/**
 * The settings a session carries.
 */
public class Setting {

    /** Id of the channel to play once the list has loaded, 0 for none. */
    private int channelPlay;
    /** Seconds between two refreshes of the channel list, 0 for none. */
    private int refreshInterval;

    public int getChannelPlay() {
        return channelPlay;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * @param high true to watch in high quality, false in low
     */
    public void setCurrentQuality(boolean high) {
        Stream.setCurrentStreamQuality(high ? Stream.StreamQuality.HIGH : Stream.StreamQuality.LOW);
    }
}
