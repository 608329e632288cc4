package com.calvezo.player.source;

/**
 * An ad's video, opened by an ads plugin between the content.
 */
public class AdDataSource extends DataSource {

    public AdDataSource(String url) {
        super(new Stream(url, null));
    }
}
