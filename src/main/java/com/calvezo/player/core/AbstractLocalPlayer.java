package com.calvezo.player.core;

import android.content.Context;

import com.calvezo.player.R;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.exception.PlayerException;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.Stream;
import com.calvezo.util.Log;

import de.greenrobot.event.EventBus;

/**
 * Base of the players that play on this device: keeps the data source, the state and the
 * timeline, and posts the player's events on the bus, on which it is registered until released.
 */
public abstract class AbstractLocalPlayer implements Player {

    protected final String TAG = Log.makeLogTag(getClass());

    private final EventBus mEventBus;
    private final Context mContext;

    private volatile PlaybackState mPlaybackState = PlaybackState.IDLE;
    private volatile DataSource mDataSource;
    private volatile boolean mAbandoned;
    private PlaybackTimeline mPlaybackTimeline = new PlaybackTimeline();
    private int mStartPosition = -1;

    public AbstractLocalPlayer(EventBus eventBus, Context context) {
        mEventBus = eventBus;
        mContext = context;
        mEventBus.register(this);
    }

    /**
     * Takes the source and starts preparing it, or ends in an error when its stream can't be
     * played here.
     */
    @Override
    public void open(DataSource dataSource) {
        mDataSource = dataSource;
        mStartPosition = dataSource.getStartPosition();
        if (isStreamSupported()) {
            setPlaybackState(PlaybackState.PREPARING);
        } else {
            setPlaybackState(PlaybackState.ERROR);
            fireEvent(new PlayerEvent.Error(new PlayerException(R.string.media_error_unsupported)));
        }
    }

    @Override
    public void play() {
        if (canPlay()) {
            playInternal();
        }
    }

    @Override
    public boolean canPlay() {
        return mPlaybackState.isPrepared() && !mPlaybackState.isPlaying();
    }

    @Override
    public void pause() {
        if (canPause()) {
            pauseInternal();
        }
    }

    @Override
    public void release() {
        mEventBus.unregister(this);
    }

    @Override
    public void abandon() {
        mAbandoned = true;
    }

    @Override
    public PlaybackState getPlaybackState() {
        return mPlaybackState;
    }

    /**
     * Sets the state and posts the change; setting the current state again posts nothing.
     */
    protected void setPlaybackState(PlaybackState state) {
        PlaybackState previous = mPlaybackState;
        if (previous != state) {
            mPlaybackState = state;
            fireEvent(new PlayerEvent.StateChanged(state, previous));
        }
    }

    /**
     * @return the state after a release: a completed or failed player keeps its state
     */
    protected PlaybackState getReleasePlaybackState() {
        return mPlaybackState.isCompleted() || mPlaybackState.isError() ? mPlaybackState : PlaybackState.IDLE;
    }

    protected void makeCompletedState() {
        setPlaybackState(PlaybackState.COMPLETED);
        fireEvent(new PlayerEvent.Complete(mDataSource));
    }

    protected void fireEvent(Object event) {
        if (!mAbandoned) {
            mEventBus.post(event);
        }
    }

    /**
     * @return the position in ms to start the opened source from, once; negative for none
     */
    protected int getStartPosition() {
        int position = mStartPosition;
        mStartPosition = -1;
        return position;
    }

    protected boolean isSeekSupported() {
        return mDataSource != null && !mDataSource.isLive();
    }

    protected Stream.StreamProtocol getStreamProtocol() {
        return mDataSource.getStream().getProtocol();
    }

    protected abstract boolean isStreamSupported();

    protected abstract void playInternal();

    protected abstract void pauseInternal();

    @Override
    public void setPlaybackTimeline(PlaybackTimeline timeline) {
        mPlaybackTimeline = timeline;
    }

    @Override
    public PlaybackTimeline getPlaybackTimeline() {
        return mPlaybackTimeline;
    }

    protected DataSource getDataSource() {
        return mDataSource;
    }

    protected Context getContext() {
        return mContext;
    }

    protected EventBus getEventBus() {
        return mEventBus;
    }
}
