/*
 * Turns the stream info that the server gave for a channel into a live DataSource. It looks up the
 * Channel by id, then builds a source with that single stream as the active one. The Channel also
 * supplies the identity, the custom vars and the UPnP setting.
 */
package com.calvezo.app.source.factory;

import android.content.Context;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.api.model.ChannelInfo;
import com.calvezo.app.api.model.Stream;
import com.calvezo.app.api.model.channel.Channel;
import com.calvezo.app.source.identity.ChannelDataSourceIdentity;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.DataSourceBuilder;

import java.util.Collections;

/**
 * Makes the live data source of a channel's stream, as the server gave it.
 */
public class ChannelDataSourceFactory extends AbstractChannelDataSourceFactory
        implements DataSourceFactory<ChannelInfo> {

    public ChannelDataSourceFactory(Context context) {
        super(context);
    }

    @Override
    public DataSource create(ChannelInfo channelInfo) {
        Channel channel = CalveZoTV.getChannel(channelInfo.getId());
        // valueOf needs the exact constant name, so the server's quality is uppercased first; a
        // name that matches no constant makes valueOf throw IllegalArgumentException.
        Stream.StreamQuality quality = Stream.StreamQuality.valueOf(channelInfo.getQuality().toUpperCase());
        // The list holds one stream, and the active stream is set to that stream's quality.
        return new DataSourceBuilder(Collections.singletonList(new Stream(channelInfo.getUrl(), quality)))
                .setIdentity(new ChannelDataSourceIdentity(channel))
                .setActiveStream(quality)
                .setCustomVars(generateCustomVars(channel))
                .setUpnpEnabled(channel.isUpnpEnabled())
                .setLive(true)
                .build();
    }
}
