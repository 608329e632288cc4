package com.calvezo.app.api.model;

/**
 * A stream the server gives, and the stream quality the user watches in.
 */
public class Stream extends com.calvezo.player.source.Stream {

    private static volatile StreamQuality sCurrentStreamQuality = StreamQuality.HIGH;

    public Stream(String url, StreamQuality quality) {
        super(url, quality);
    }

    public static StreamQuality getCurrentStreamQuality() {
        return sCurrentStreamQuality;
    }

    public static void setCurrentStreamQuality(StreamQuality quality) {
        sCurrentStreamQuality = quality;
    }
}
