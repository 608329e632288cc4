package com.calvezo.app.source.identity;

import com.calvezo.app.api.model.channel.Channel;

/**
 * Names the channel a data source plays; two identities of one channel are equal.
 */
public class ChannelDataSourceIdentity {

    private final Channel mChannel;

    public ChannelDataSourceIdentity(Channel channel) {
        mChannel = channel;
    }

    public Channel getChannel() {
        return mChannel;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChannelDataSourceIdentity
                && ((ChannelDataSourceIdentity) other).mChannel.getId() == mChannel.getId();
    }

    @Override
    public int hashCode() {
        return mChannel.getId();
    }
}
