package com.calvezo.app.api.model.premium.item_new;

/**
 * The owned pass a title plays with: its id, the seconds left to watch (-1: bought, no end) and its
 * quality.
 */
public class StreamAssetInfo {

    private final long mPassId;
    private final long mWatchTimeoutSec;
    private final boolean mHd;

    public StreamAssetInfo(long passId, long watchTimeoutSec, boolean hd) {
        mPassId = passId;
        mWatchTimeoutSec = watchTimeoutSec;
        mHd = hd;
    }

    public long getPassId() {
        return mPassId;
    }

    public long getWatchTimeoutSec() {
        return mWatchTimeoutSec;
    }

    public boolean isHd() {
        return mHd;
    }
}
