package com.calvezo.app.api.model.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's channel list: the groups, the featured group apart, and the channels.
 */
public class ChannelList {

    private List<ChannelGroup> groups = new ArrayList<>();
    private ChannelGroup featured;
    private List<Channel> channels = new ArrayList<>();

    public List<ChannelGroup> getGroups() {
        return groups;
    }

    public ChannelGroup getFeatured() {
        return featured;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
