package com.calvezo.app.eventlog;

import android.content.Context;

import com.calvezo.app.statistics.lastwatched.LastWatchedMediaInfoRecorder;
import com.calvezo.player.PlayerPlugin;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.customvars.MetaKey;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.core.event.PlayerEventListener;
import com.calvezo.player.source.AdDataSource;
import com.calvezo.player.source.DataSource;

import de.greenrobot.event.EventBus;

/**
 * Reports a player's content (not its ads) to the event log: open, play (the first time it plays),
 * stop (when playing ends: at its end, on release, error or the next open, or when the player goes)
 * and error. The content is named by its source's custom vars. What it plays is recorded as the
 * last-watched media.
 */
public class PlayerMonitoringPlugin implements PlayerPlugin, PlayerEventListener.Initializing,
        PlayerEventListener.Open, PlayerEventListener.StateChanged, PlayerEventListener.Error {

    static final String OPEN = "open";
    static final String PLAY = "play";
    static final String STOP = "stop";
    static final String ERROR = "error";

    private final Context mContext;
    private final EventBus mEventBus;
    private final LastWatchedMediaInfoRecorder mLastWatched = new LastWatchedMediaInfoRecorder();
    private DataSource mDataSource;
    private boolean mPlaying;

    PlayerMonitoringPlugin(Context context, EventBus eventBus) {
        mContext = context;
        mEventBus = eventBus;
        eventBus.register(this);
    }

    /** The source being opened, so that an error before it opens (e.g. its stream refused) names it. */
    @Override
    public void onEventMainThread(PlayerEvent.Initializing event) {
        stop();
        mDataSource = event.getDataSource() instanceof AdDataSource ? null : event.getDataSource();
    }

    @Override
    public void onEventMainThread(PlayerEvent.Open event) {
        stop();
        mDataSource = event.getDataSource() instanceof AdDataSource ? null : event.getDataSource();
        if (mDataSource != null) {
            log(OPEN, null);
            mLastWatched.open(mDataSource);
        }
    }

    @Override
    public void onEventMainThread(PlayerEvent.StateChanged event) {
        if (mDataSource == null) {
            return;
        }
        PlaybackState state = event.getPlaybackState();
        if (state.isPlaying() && !mPlaying) {
            mPlaying = true;
            log(PLAY, null);
            mLastWatched.play();
        } else if (state.isIdle() || state.isCompleted() || state.isError()) {
            stop();
        }
    }

    @Override
    public void onEventMainThread(PlayerEvent.Error event) {
        log(ERROR, mContext.getResources().getResourceEntryName(event.getException().getDescriptionId()));
    }

    private void stop() {
        if (mPlaying) {
            mPlaying = false;
            log(STOP, null);
            mLastWatched.stop();
        }
    }

    private void log(String event, String error) {
        CustomVars vars = mDataSource != null ? mDataSource.getCustomVars() : null;
        EventLogService.log(mContext, event, vars != null ? vars.get(MetaKey.CONTENT_ID) : null,
                vars != null ? vars.get(MetaKey.TITLE) : null, error);
    }

    @Override
    public void destroy() {
        mEventBus.unregister(this);
        stop();
    }
}
