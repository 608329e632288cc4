package com.calvezo.app.statistics.lastwatched;

import com.calvezo.app.api.model.Session;
import com.calvezo.mediainfo.model.lastwatched.LastWatchedMediaInfo;

/**
 * Tracks how long one media is watched. It is actual once its watching has started; each watch,
 * from its start to its fixation, adds to the info's time watched.
 */
class LastWatchedMediaInfoTrackingUnit {

    private final LastWatchedMediaInfo mLastWatchedMediaInfo;
    private long mWatchStart = -1;
    private boolean mActual;

    LastWatchedMediaInfoTrackingUnit(LastWatchedMediaInfo lastWatchedMediaInfo) {
        mLastWatchedMediaInfo = lastWatchedMediaInfo;
    }

    void setWatchStart(long watchStart) {
        mWatchStart = watchStart;
        mActual = true;
    }

    void fixateWatchTime() {
        if (mWatchStart >= 0) {
            mLastWatchedMediaInfo.setTimeWatched(mLastWatchedMediaInfo.getTimeWatched() + Session.getUserTime() - mWatchStart);
            mWatchStart = -1;
        }
    }

    boolean isActual() {
        return mActual;
    }

    LastWatchedMediaInfo getLastWatchedMediaInfo() {
        return mLastWatchedMediaInfo;
    }
}
