package com.calvezo.app.api.model.recording;

/**
 * The pictures of a recording: the programme's poster and its channel's big logo.
 */
public class Image {

    private String posterUrl;
    private String logoUrlBig;

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getLogoUrlBig() {
        return logoUrlBig;
    }
}
