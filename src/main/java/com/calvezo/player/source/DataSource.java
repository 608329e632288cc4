package com.calvezo.player.source;

import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.core.PlaybackTimeline;
import com.calvezo.player.source.drm.DrmCredentials;

/**
 * What the player opens: a stream with its settings. Built by {@link DataSourceBuilder}.
 */
public class DataSource {

    private final Stream mStream;
    Metadata mMetadata;
    CustomVars mCustomVars;
    Object mIdentity;
    DrmCredentials mDrmCredentials;
    boolean mUpnpEnabled;
    boolean mAdsEnabled;
    boolean mLive;
    private volatile boolean mAutoPlay = true;
    private volatile int mStartPosition = -1;

    DataSource(Stream stream) {
        mStream = stream;
    }

    public Stream getStream() {
        return mStream;
    }

    /** What the source plays, e.g. a channel or a movie. */
    public Object getIdentity() {
        return mIdentity;
    }

    public CustomVars getCustomVars() {
        return mCustomVars;
    }

    public DrmCredentials getDrmCredentials() {
        return mDrmCredentials;
    }

    public boolean isAdsEnabled() {
        return mAdsEnabled;
    }

    public boolean isLive() {
        return mLive;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * @return the position in ms to start from; negative to start at the beginning
     */
    public int getStartPosition() {
        return mStartPosition;
    }

    /**
     * Starts the next opening at the timeline's position.
     */
    public void setStartPosition(PlaybackTimeline timeline) {
        mStartPosition = timeline.getPosition();
    }
}
