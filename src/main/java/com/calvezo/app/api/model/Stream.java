package com.calvezo.app.api.model;

/**
 * A stream the server gives, and the stream quality the user watches in. A video's streams say
 * whether they are free, and get a name to show.
 */
public class Stream extends com.calvezo.player.source.Stream {

    private static volatile StreamQuality sCurrentStreamQuality = StreamQuality.HIGH;

    private String name;
    private boolean free;

    public Stream(String url, StreamQuality quality) {
        super(url, quality);
    }

    public static StreamQuality getCurrentStreamQuality() {
        return sCurrentStreamQuality;
    }

    public static void setCurrentStreamQuality(StreamQuality quality) {
        sCurrentStreamQuality = quality;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFree() {
        return free;
    }
}
