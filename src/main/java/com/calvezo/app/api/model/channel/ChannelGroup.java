package com.calvezo.app.api.model.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the channel list, with the ids of its channels.
 */
public class ChannelGroup {

    private int id;
    private String title;
    /** A page about the group, opened from the list; null for none. */
    private String url;
    private List<Integer> channels = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<Integer> getChannels() {
        return channels;
    }
}
