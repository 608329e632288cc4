/*
 * Collects a data source's settings through chained setters that each return the builder. build
 * then picks one stream from the list given at construction and copies every setting into a new
 * DataSource. Settings never set stay null or false, and the DataSource keeps its own defaults for
 * auto-play and start position.
 */
package com.calvezo.player.source;

import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.source.drm.DrmCredentials;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds a {@link DataSource} that plays one of the given streams: the one of the active quality,
 * else the first.
 */
public class DataSourceBuilder {

    private final List<Stream> mStreams;
    private Stream.StreamQuality mActiveQuality;
    private Metadata mMetadata;
    private CustomVars mCustomVars;
    private Object mIdentity;
    private DrmCredentials mDrmCredentials;
    private boolean mUpnpEnabled;
    private boolean mAdsEnabled;
    private boolean mLive;

    /**
     * Copies the collection, so later changes to the caller's collection don't reach the builder.
     */
    public DataSourceBuilder(Collection<? extends Stream> streams) {
        mStreams = new ArrayList<>(streams);
    }

    /**
     * @param identity what the source plays, e.g. a channel or a movie
     */
    public DataSourceBuilder setIdentity(Object identity) {
        mIdentity = identity;
        return this;
    }

    public DataSourceBuilder setMetadata(Metadata metadata) {
        mMetadata = metadata;
        return this;
    }

    public DataSourceBuilder setActiveStream(Stream.StreamQuality quality) {
        mActiveQuality = quality;
        return this;
    }

    public DataSourceBuilder setCustomVars(CustomVars customVars) {
        mCustomVars = customVars;
        return this;
    }

    public DataSourceBuilder setDrmCredentials(DrmCredentials drmCredentials) {
        mDrmCredentials = drmCredentials;
        return this;
    }

    public DataSourceBuilder setUpnpEnabled(boolean upnpEnabled) {
        mUpnpEnabled = upnpEnabled;
        return this;
    }

    public DataSourceBuilder setAdsEnabled(boolean adsEnabled) {
        mAdsEnabled = adsEnabled;
        return this;
    }

    public DataSourceBuilder setLive(boolean live) {
        mLive = live;
        return this;
    }

    public DataSource build() {
        // The first stream is the fallback, so an empty collection makes build throw
        // IndexOutOfBoundsException. Qualities are compared by identity and the first match wins.
        // With streams [LOW, HIGH] and HIGH active, the second is chosen. With no active quality
        // set, a stream whose quality is null matches; if there is none, the first is kept.
        Stream active = mStreams.get(0);
        for (Stream stream : mStreams) {
            if (stream.getQuality() == mActiveQuality) {
                active = stream;
                break;
            }
        }
        DataSource dataSource = new DataSource(active);
        dataSource.mMetadata = mMetadata;
        dataSource.mCustomVars = mCustomVars;
        dataSource.mIdentity = mIdentity;
        dataSource.mDrmCredentials = mDrmCredentials;
        dataSource.mUpnpEnabled = mUpnpEnabled;
        dataSource.mAdsEnabled = mAdsEnabled;
        dataSource.mLive = mLive;
        return dataSource;
    }
}
