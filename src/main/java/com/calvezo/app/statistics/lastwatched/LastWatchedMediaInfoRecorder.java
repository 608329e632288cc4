package com.calvezo.app.statistics.lastwatched;

import com.calvezo.mediainfo.model.lastwatched.LastWatchedMediaInfo;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.customvars.MetaKey;
import com.calvezo.player.source.DataSource;

/**
 * Starts a {@link LastWatchedMediaInfoTracker} for one player and feeds it: the title opened
 * replaces the one tracked before, and when watching stops the watched title is saved as the
 * last-watched row. A title is named by its source's custom vars; a source without them is not
 * tracked.
 */
public class LastWatchedMediaInfoRecorder {

    private final LastWatchedMediaInfoTracker mTracker = new LastWatchedMediaInfoTracker();
    private LastWatchedMediaInfoTrackingUnit mTrackingUnit;

    public void open(DataSource dataSource) {
        if (mTrackingUnit != null) {
            mTracker.remove(mTrackingUnit);
            mTrackingUnit = null;
        }
        CustomVars vars = dataSource.getCustomVars();
        if (vars != null) {
            String channelId = vars.get(MetaKey.CHANNEL_ID);
            mTrackingUnit = new LastWatchedMediaInfoTrackingUnit(new LastWatchedMediaInfo(
                    toLong(vars.get(MetaKey.CONTENT_ID)), vars.get(MetaKey.TITLE), null,
                    dataSource.isLive() ? LastWatchedMediaInfo.Type.CHANNEL : LastWatchedMediaInfo.Type.MOVIE,
                    null, channelId != null ? "calvezo://channel/" + channelId : null,
                    toLong(vars.get(MetaKey.DURATION))));
            mTracker.add(mTrackingUnit);
        }
    }

    public void play() {
        mTracker.fixateStartWatchTime();
    }

    public void stop() {
        mTracker.fixateWatchTime();
        if (mTracker.isDirty()) {
            mTracker.persistLastWatchedMediaInfo();
        }
    }

    private static Long toLong(String value) {
        return value != null ? Long.valueOf(value) : null;
    }
}
