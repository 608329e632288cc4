package com.calvezo.app.api.model.tvguide;

/**
 * A poster of a programme, in one of its widths.
 */
public class Image {

    private String url;
    private int width;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }
}
