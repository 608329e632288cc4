package com.calvezo.app.source.identity;

import com.calvezo.app.api.model.channel.Channel;

/**
 * Names the channel a data source plays.
 */
public class ChannelDataSourceIdentity {

    private final Channel mChannel;

    public ChannelDataSourceIdentity(Channel channel) {
        mChannel = channel;
    }
}
