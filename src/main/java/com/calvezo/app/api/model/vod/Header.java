package com.calvezo.app.api.model.vod;

import java.util.ArrayList;

/**
 * A heading of a genre's videos with the first of its videos; "more" gives all of them.
 */
public class Header {

    private int genre;
    private String id;
    private String title;
    private int total;
    private java.util.List<ContentItem> items;

    /**
     * @return the id of the genre whose videos these are
     */
    public int getGenre() {
        return genre;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the count of all the videos under the heading
     */
    public int getTotal() {
        return total;
    }

    public java.util.List<ContentItem> getItems() {
        return items;
    }

    public boolean hasMore() {
        return items.size() < total;
    }

    public static class List extends ArrayList<Header> {
    }
}
