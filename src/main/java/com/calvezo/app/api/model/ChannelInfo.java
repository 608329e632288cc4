package com.calvezo.app.api.model;

/**
 * What the server gives to play one channel: its stream in the asked quality.
 */
public class ChannelInfo {

    private int id;
    private String url;
    private String quality;
    private boolean local;
    /** Seconds a local channel needs before its stream starts. */
    private int startTimeout;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getQuality() {
        return quality;
    }

    public boolean isLocal() {
        return local;
    }

    public int getStartTimeout() {
        return startTimeout;
    }
}
