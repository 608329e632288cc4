package com.calvezo.app.api.model.vod;

/**
 * A video in a list: what its row shows.
 */
public class ContentItem {

    private int id;
    private String title;
    private String type;
    private Logo.List logos;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the kind of video, e.g. movie or series, as the server names it
     */
    public String getType() {
        return type;
    }

    public Logo.List getLogos() {
        return logos;
    }
}
