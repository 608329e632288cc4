/*
 * Ties a video player's playback to whether its host is in the foreground. Resume, pause,
 * keyguard-dismissal and player-open events push a boolean into a subject that is debounced on the
 * main thread, and the surviving value starts or stops the player. Stopping records the current
 * playback state as pending, and the next start reads and clears it to decide whether to reopen
 * the player. Starts and stops are announced on the parent fragment's event bus, and onCreate must
 * run first because it fetches the parent, the bus and the subject.
 */
package com.calvezo.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.media.MediaRouter;

import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.core.event.PlayerEventListener;
import com.calvezo.player.output.OutputDeviceManager;
import com.calvezo.player.receiver.event.ReceiverEvent;
import com.calvezo.player.receiver.event.ReceiverEventListener;
import com.calvezo.player.source.AdDataSource;
import com.calvezo.player.source.DataSource;
import com.calvezo.util.AndroidUtils;
import com.calvezo.util.Log;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public final class StartStopHandlerFragment extends Fragment implements PlayerEventListener.Open,
        ReceiverEventListener.KeyGuardGone {

    static final String TAG = Log.makeLogTag(StartStopHandlerFragment.class);

    /**
     * Carries foreground (true) and background (false) signals; only the last value within 10 ms
     * reaches activatePlayer or deactivatePlayer.
     */
    private PublishSubject<Boolean> mIsForegroundPublishSubject;

    /**
     * State captured by stopPlayer; non-null means a resume is owed, and it is cleared once a
     * resume consumes it.
     */
    private PlaybackState mPendingPlaybackState;

    /**
     * Keeps OnStart and OnStop from being posted twice in a row; set on activation and cleared
     * only when stopping for local output.
     */
    private boolean mStarted = false;

    private VideoPlayerFragment mPlayerFragment;

    private EventBus mEventBus;

    private Subscription mSubscription;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be a VideoPlayerFragment, otherwise this cast throws.
        mPlayerFragment = (VideoPlayerFragment) getParentFragment();
        mEventBus = mPlayerFragment.getEventBus();
        // Registration lets the onEventMainThread handlers receive KeyGuardGone and Open events
        // until onDestroy unregisters.
        mEventBus.register(this);
        mIsForegroundPublishSubject = PublishSubject.create();
        // Debounce foreground changes so rapid pause/resume pairs collapse into one.
        mSubscription = mIsForegroundPublishSubject
                .onBackpressureBuffer()
                .debounce(10L, TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread())
                .subscribe(foreground -> {
                    if (foreground) {
                        activatePlayer();
                    } else {
                        deactivatePlayer();
                    }
                });
    }

    @Override
    public void onDestroy() {
        mEventBus.unregister(this);
        mSubscription.unsubscribe();
        mSubscription = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No foreground signal is sent while the lock screen is shown; the KeyGuardGone handler
        // sends it once the keyguard is dismissed.
        if (!AndroidUtils.isLockScreenPresented(mPlayerFragment.getActivity())) {
            mIsForegroundPublishSubject.onNext(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsForegroundPublishSubject.onNext(false);
    }

    private void activatePlayer() {
        if (!mStarted) {
            mStarted = true;
            if (mEventBus != null) {
                mEventBus.post(new ReceiverEvent.OnStart());
            }
            resumePlayer();
        }
    }

    private void deactivatePlayer() {
        // With a remote route selected, playback keeps running and mStarted stays true, so a later
        // activation posts no second OnStart.
        if (mStarted && !isRemoteOutput()) {
            mStarted = false;
            if (mEventBus != null) {
                mEventBus.post(new ReceiverEvent.OnStop());
            }
            stopPlayer();
        }
    }

    private boolean isRemoteOutput() {
        final OutputDeviceManager manager = OutputDeviceManager.getInstance();
        final MediaRouter.RouteInfo route = manager.getSelectedRoute();
        return route != null && route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE;
    }

    private void resumePlayer() {
        if (isPending()) {
            final DataSource dataSource = mPlayerFragment.getDataSource();
            // Without a data source or a resolvable one, the pending state is left in place for a
            // later attempt.
            if (dataSource != null || mPlayerFragment.hasResolvableDataSource()) {
                final PlaybackState state = mPlayerFragment.getPlaybackState();
                if (!state.isPlaying()
                        && !state.isBuffering()
                        && !state.isSeeking()
                        && !state.isCompleted()) {
                    // While preparing, the pending state is also kept instead of consumed.
                    if (!state.isPreparing()) {
                        final PlaybackState pending = takePendingState();
                        // Example: a finished video stopped in the background stores COMPLETED, so
                        // coming back leaves it completed instead of reopening it.
                        if (pending == PlaybackState.COMPLETED) {
                            Log.v(TAG, "Player in completed state before, skip.");
                        } else if (pending == PlaybackState.PREPARING
                                || pending == PlaybackState.PLAYING
                                || pending == PlaybackState.BUFFERING
                                || pending == PlaybackState.SEEKING
                                || pending == PlaybackState.PAUSED) {
                            Log.v(TAG, "Resume player to playing state.");
                            if (dataSource != null) {
                                if (pending == PlaybackState.PAUSED) {
                                    // A paused regular source reopens without auto-play so it
                                    // stays paused, while an ad source resumes playing.
                                    dataSource.setAutoPlay(dataSource instanceof AdDataSource);
                                }
                            }
                            mPlayerFragment.open();
                        }
                    } else {
                        Log.w(TAG, "Player is preparing itself, skip resume previous state.");
                    }
                } else {
                    Log.v(TAG, "Player already resumed or completed, cannot resume it again.");
                }
            }
        }
    }

    private void stopPlayer() {
        final PlaybackState current = mPlayerFragment.getPlaybackState();
        // An idle or errored player has nothing to restore, so no pending state is recorded and
        // playback is not stopped.
        if ((mPlayerFragment.isReady() || mPlayerFragment.hasResolvableDataSource())
                && !current.isIdle() && !current.isError()) {
            applyPending(current);
            mPlayerFragment.stopPlayback();
        }
    }

    @Override
    public void onEventMainThread(final ReceiverEvent.KeyGuardGone event) {
        // Only sends the signal if the parent is still resumed, covering an onResume that happened
        // behind the lock screen.
        if (mPlayerFragment.isResumed()) {
            mIsForegroundPublishSubject.onNext(true);
        }
    }

    @Override
    public void onEventMainThread(final PlayerEvent.Open event) {
        // A player opened while this fragment is not resumed is marked started and then given a
        // background signal, so the debounced path stops it and stores its state.
        if (!isResumed()) {
            mStarted = true;
            onPause();
        }
    }

    private void applyPending(final PlaybackState state) {
        Log.v(TAG, "Apply pending state: " + state);
        mPendingPlaybackState = state;
    }

    /**
     * Reading clears the field, so one stored state drives at most one reopen.
     */
    private PlaybackState takePendingState() {
        final PlaybackState state = mPendingPlaybackState;
        mPendingPlaybackState = null;
        return state;
    }

    private boolean isPending() {
        return mPendingPlaybackState != null;
    }
}
