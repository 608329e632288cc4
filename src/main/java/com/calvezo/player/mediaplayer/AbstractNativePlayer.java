/*
 * Drives the platform MediaPlayer through open, prepare, play, pause, seek, completion and
 * release, and first acquires Widevine DRM rights when the data source carries DRM credentials.
 * open hands the source to performPlayerSetup, whose Rx chain runs the DRM step and MediaPlayer
 * creation on an io thread, then setupDisplay on the main thread, then prepareAsync back on io.
 * MediaPlayer callbacks then move the shared PlaybackState through PREPARED, PLAYING, PAUSED,
 * SEEKING and BUFFERING, and completion or an error also releases the native player. A short
 * history of network states refines the error message chosen for unspecified native errors.
 * Subclasses provide the display hooks and may override prepareForPlay and the setup observable.
 */
package com.calvezo.player.mediaplayer;

import android.content.Context;
import android.drm.DrmErrorEvent;
import android.drm.DrmEvent;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.NonNull;

import com.calvezo.player.core.AbstractLocalPlayer;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.exception.PlayerException;
import com.calvezo.player.receiver.event.ReceiverEvent;
import com.calvezo.player.receiver.event.ReceiverEventListener;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.Stream;
import com.calvezo.player.source.drm.DrmCredentials;
import com.calvezo.player.util.DrmUtils;
import com.calvezo.player.util.PlayerUtils;
import com.calvezo.util.Log;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.EvictingQueue;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Base local player built on top of the native {@link MediaPlayer}, with optional Widevine DRM setup.
 */
public abstract class AbstractNativePlayer extends AbstractLocalPlayer implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        ReceiverEventListener.NetworkStateChanged {

    // 30 seconds
    private static final long DRM_ACQUIRE_RIGHTS_TIMEOUT = 30 * 1000;

    // using volatile variable to enforce memory barrier
    private volatile MediaPlayer mMediaPlayer;

    /**
     * Fed by network receiver events and read by retrieveErrorDescription, so an unspecified error
     * right after a disconnect can be reported as an I/O error.
     */
    private final NetworkStateTracker mNetworkStateTracker = new NetworkStateTracker();
    /**
     * One client for the whole object; its listeners are replaced for each setup, cleared by
     * discardPlayerSetup and after the DRM step ends, and the client itself is released only in
     * release().
     */
    private final DrmManagerClient mDrmManagerClient;
    /**
     * The setup chain in progress, or null; it is unsubscribed before a new setup starts and on
     * release, so a stale chain cannot go on to prepare a player.
     */
    private Subscription mPlayerSetupSubscription;

    /**
     * initView runs from the constructor, so a subclass override executes before the subclass's
     * own field initializers have run.
     */
    public AbstractNativePlayer(EventBus eventBus, Context context) {
        super(eventBus, context);
        mDrmManagerClient = new DrmManagerClient(context);
        initView();
    }

    @Override
    public void open(DataSource dataSource) {
        super.open(dataSource);
        // Setup runs only when the state reports preparing after super.open; otherwise open ends
        // here without touching the native player.
        if(!getPlaybackState().isPreparing()) {
            Log.v(TAG, "Player is not preparing yet...");
            return;
        }
        performPlayerSetup(dataSource);
    }

    private void performPlayerSetup(DataSource dataSource) {
        // Any earlier chain is cancelled and the DRM listeners cleared first, so two setups never
        // race to create and prepare players.
        discardPlayerSetup();

        mPlayerSetupSubscription = getPlayerSetupObservable(dataSource)
                // always perform initialization operation in background thread
                .subscribeOn(Schedulers.io())
                // but setupDisplay must be always executed on UI thread
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<MediaPlayer, MediaPlayer>() {
                    @Override
                    public MediaPlayer call(MediaPlayer mediaPlayer) {
                        // setupDisplay sits between MediaPlayer creation and prepareAsync, so the
                        // display is attached before preparation starts.
                        setupDisplay();
                        return mediaPlayer;
                    }
                })
                // and actual prepare return back to the background thread
                .observeOn(Schedulers.io())
                .subscribe(new Action1<MediaPlayer>() {
                    @Override
                    public void call(MediaPlayer mediaPlayer) {
                        // Once the DRM step is over, later DRM client errors are routed into the
                        // player's own error path: ERROR state, error event and release.
                        mDrmManagerClient.setOnErrorListener(new DrmManagerClient.OnErrorListener() {
                            @Override
                            public void onError(DrmManagerClient drmManagerClient, DrmErrorEvent drmErrorEvent) {
                                AbstractNativePlayer.this.onError(interpretDrmError(drmErrorEvent));
                            }
                        });
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // Returns at once; onPrepared continues the flow when the native player is
                        // ready.
                        mediaPlayer.prepareAsync();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure in the chain, including the DRM timeout and a
                        // setDataSource IOException, arrives here; throwables that are not
                        // PlayerException are wrapped in one.
                        onError(throwable instanceof PlayerException ? (PlayerException) throwable : new PlayerException(throwable));
                    }
                });
    }

    /**
     * Can be called repeatedly: once the subscription is null only the listener clearing takes
     * effect.
     */
    private void discardPlayerSetup() {
        mDrmManagerClient.setOnEventListener(null);
        mDrmManagerClient.setOnErrorListener(null);
        if (mPlayerSetupSubscription != null) {
            if(!mPlayerSetupSubscription.isUnsubscribed()) {
                mPlayerSetupSubscription.unsubscribe();
            }
            mPlayerSetupSubscription = null;
        }
    }

    private PlayerException interpretDrmError(DrmErrorEvent drmErrorEvent) {
        // No internet connection and out of memory both map to the connection-timed-out message;
        // every other DRM error type maps to the cannot-get-license message.
        if(drmErrorEvent.getType() == DrmErrorEvent.TYPE_NO_INTERNET_CONNECTION
                || drmErrorEvent.getType() == DrmErrorEvent.TYPE_OUT_OF_MEMORY) {
            return new PlayerException(R.string.media_error_connection_timed_out);
        } else {
            return new PlayerException(R.string.drm_error_cannot_get_license);
        }
    }

    /**
     * On success emits one newly created MediaPlayer with the stream URL set; an error from the
     * DRM step or from setDataSource ends the observable with that error instead.
     */
    protected Observable<MediaPlayer> getPlayerSetupObservable(final DataSource dataSource) {
        // protected so can be easily overridden
        return getDrmSetupObservable(dataSource)
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs after the DRM observable completes, errors or times out, so the
                        // listeners bound to its subscriber stop delivering events.
                        mDrmManagerClient.setOnEventListener(null);
                        mDrmManagerClient.setOnErrorListener(null);
                    }
                })
                .map(new Func1<DataSource, MediaPlayer>() {
                    @Override
                    public MediaPlayer call(DataSource dataSource) {
                        // createMediaPlayer releases any previous native instance before building
                        // the new one.
                        final MediaPlayer mediaPlayer = createMediaPlayer();
                        try {
                            mediaPlayer.setDataSource(dataSource.getStream().getUrl());
                        } catch (IOException e) {
                            // Wrapped so the error handler in performPlayerSetup receives a
                            // PlayerException.
                            throw new PlayerException(e);
                        }
                        return mediaPlayer;
                    }
                });
    }

    @NonNull
    private Observable<DataSource> getDrmSetupObservable(final DataSource dataSource) {
        // Three cases: no source or no credentials emits the source unchanged; credentials without
        // native Widevine support fail at once with cannot-get-license; otherwise rights are
        // requested and the source is emitted once the DRM info is processed, or after 30,000 ms
        // without an event the timeout fallback fails with cannot-get-license.
        return dataSource != null && dataSource.getDrmCredentials() != null
                    ? !DrmUtils.hasNativeWidevineSupport(getContext())
                        ? Observable.<DataSource>error(new PlayerException(R.string.drm_error_cannot_get_license))
                        : Observable.create(new Observable.OnSubscribe<DataSource>() {
                                        @Override
                                        public void call(final Subscriber<? super DataSource> subscriber) {
                                            // Both listeners are installed before acquireRights is
                                            // called so the events for this request reach this
                                            // subscriber.
                                            mDrmManagerClient.setOnEventListener(new DrmManagerClient.OnEventListener() {
                                                @Override
                                                public void onEvent(DrmManagerClient drmManagerClient, DrmEvent drmEvent) {
                                                    // Only the info-processed event completes the step;
                                                    // other event types are ignored and leave the wait
                                                    // to the timeout.
                                                    if (drmEvent.getType() == DrmEvent.TYPE_DRM_INFO_PROCESSED) {
                                                        subscriber.onNext(dataSource);
                                                        subscriber.onCompleted();
                                                        Log.i(TAG, "DRM rights acquired successfully!");
                                                    }
                                                }
                                            });
                                            mDrmManagerClient.setOnErrorListener(new DrmManagerClient.OnErrorListener() {
                                                @Override
                                                public void onError(DrmManagerClient drmManagerClient, DrmErrorEvent drmErrorEvent) {
                                                    subscriber.onError(interpretDrmError(drmErrorEvent));
                                                    Log.e(TAG, "Failed to acquire DRM rights!");
                                                }
                                            });
                                            // A synchronous refusal fails the step immediately
                                            // instead of waiting for a listener callback or the
                                            // timeout.
                                            if (!acquireRights(dataSource)) {
                                                subscriber.onError(new PlayerException(R.string.drm_error_acquire_rights));
                                            }
                                        }
                                    })
                                    .timeout(DRM_ACQUIRE_RIGHTS_TIMEOUT, TimeUnit.MILLISECONDS, Observable.<DataSource>error(new PlayerException(R.string.drm_error_cannot_get_license)))
                : Observable.just(dataSource);
    }

    /**
     * @return internal player, available only after open method
     */
    protected MediaPlayer getMediaPlayer() {
        // Null before setup has created a player and after completion, an error or release; the
        // field is written on an io thread and read from others.
        return mMediaPlayer;
    }

    private MediaPlayer createMediaPlayer() {
        // The earlier instance is released so its native resources are freed before the field
        // points to the new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();

        // Full volume on both the left and right channel.
        mMediaPlayer.setVolume(1.0f, 1.0f);

        // All seven callbacks go to this object, which links native events to the playback state
        // handling below.
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);

        Log.d(TAG, "Native media player is initialized.");
        return mMediaPlayer;
    }

    /**
     * Called by playInternal after the optional start-position seek and just before start().
     */
    protected void prepareForPlay() {
        // override and add your own logic
    }

    //
    // Supported protocols check
    //

    @Override
    protected boolean isStreamSupported() {
        // FILE, HTTP and RTSP count as supported on any API level; HLS counts only from HONEYCOMB
        // (API 11) upward.
        Stream.StreamProtocol protocol = getStreamProtocol();
        return isBaseAndroidProtocolSupported(protocol) || isHlsSupported(protocol);
    }

    private boolean isBaseAndroidProtocolSupported(Stream.StreamProtocol protocol) {
        return protocol == Stream.StreamProtocol.FILE || protocol == Stream.StreamProtocol.HTTP
                || protocol == Stream.StreamProtocol.RTSP;
    }

    private boolean isHlsSupported(Stream.StreamProtocol protocol) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && protocol == Stream.StreamProtocol.HLS;
    }

    //
    // Playback Session
    //

    protected final void playInternal() {
        Log.d(TAG, "play");
        // Ignored unless prepared; a start position of 0 or more, such as 90000, is logged as a
        // time and sought to before start, while a negative one such as -1 skips the seek.
        PlaybackState state = getPlaybackState();
        if(!state.isPrepared()) {
            Log.w(TAG, "Cannot play, player is not prepared yet.");
            return;
        }
        int startPositionInMs = getStartPosition();
        if (startPositionInMs >= 0) {
            Log.i(TAG, "Playing from offset: " + PlayerUtils.toTime(startPositionInMs));
            mediaSeekTo(startPositionInMs);
        }
        prepareForPlay();
        mMediaPlayer.start();
        // Set right after start; if a start seek was issued, onSeekComplete later replaces the
        // state from isPlaying().
        setPlaybackState(PlaybackState.PLAYING);
    }

    /**
     * Performs no state check of its own; callers decide when pausing is allowed, for example via
     * canPause.
     */
    protected final void pauseInternal() {
        Log.d(TAG, "pause");
        mMediaPlayer.pause();
        setPlaybackState(PlaybackState.PAUSED);
    }

    @Override
    public boolean canPause() {
        PlaybackState playbackState = getPlaybackState();
        // Prepared, paused, error and the other states return false.
        return playbackState.isPlaying() || playbackState.isBuffering() || playbackState.isSeeking();
    }

    @Override
    public void release() {
        // Order: base release, release state, native player and pending setup, then the DRM
        // client, which is not recreated afterwards.
        super.release();
        setPlaybackState(getReleasePlaybackState());
        releasePlayer();
        mDrmManagerClient.release();
    }

    private void releasePlayer() {
        // Cancelling setup first keeps a pending chain from creating a new player after this
        // release.
        discardPlayerSetup();
        if (mMediaPlayer != null) {
            // Each step has its own try so a display failure still lets the native player be
            // released, and the field is cleared in both cases.
            try {
                releaseDisplay();
            } catch (Exception e) {
                Log.e(TAG, "Reset native player display", e);
            }
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "Release native player", e);
            }
            mMediaPlayer = null;
        }
    }

    private boolean acquireRights(DataSource dataSource) {
        // Sources without credentials return true, so they count as success.
        if(dataSource != null && dataSource.getDrmCredentials() != null) {
            DrmCredentials drmCredentials = dataSource.getDrmCredentials();
            // A rights-acquisition request typed by the credentials' MIME_TYPE attribute; the five
            // Widevine keys listed below are copied from the credentials under the same names.
            DrmInfoRequest request = new DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO, drmCredentials.getAttribute("MIME_TYPE"));
            String[] attributes = { "WVDRMServerKey", "WVAssetURIKey", "WVDeviceIDKey", "WVStreamIDKey", "WVPortalKey" };
            for (String attribute : attributes) {
                request.put(attribute, drmCredentials.getAttribute(attribute));
            }
            // True only when the client reports ERROR_NONE; the result of the request still
            // arrives later through the event or error listener.
            return mDrmManagerClient.acquireRights(request) == DrmManagerClient.ERROR_NONE;
        }
        return true;
    }

    //
    // Playback Timeline
    //

    @Override
    public void seekTo(int positionInMs) {
        Log.d(TAG, "seekTo: " + positionInMs);
        // Rejected when unsupported, for negative positions such as -500, or before prepare; after
        // a valid seek start() is called, so seeking also resumes a paused player.
        if(!isSeekSupported()) {
            Log.w(TAG, "Cannot seek, it not supported by this player or data source.");
            return;
        }
        if (positionInMs < 0) {
            Log.w(TAG, "Cannot seek to wrong position: " + positionInMs);
            return;
        }
        if(!getPlaybackState().isPrepared()) {
            Log.w(TAG, "Cannot seek, player is not prepared yet.");
            return;
        }
        mediaSeekTo(positionInMs);
        mMediaPlayer.start();
    }

    private void mediaSeekTo(int positionInMs) {
        // Checked here too because playInternal calls this method directly.
        if (!isSeekSupported()) {
            Log.w(TAG, "Cannot seek, it not supported by this player or data source.");
            return;
        }
        // Runs before the state is set to SEEKING, since it tests for the paused state.
        seekRtspWorkaround();
        // SEEKING holds until onSeekComplete sets PLAYING or PAUSED.
        setPlaybackState(PlaybackState.SEEKING);
        mMediaPlayer.seekTo(positionInMs);
    }

    private void seekRtspWorkaround() {
        // rtsp seek workaround: a paused rtsp stream is started before seeking
        if (getPlaybackState().isPaused() && getStreamProtocol() == Stream.StreamProtocol.RTSP) {
            mMediaPlayer.start();
        }
    }

    @Override
    public int getPosition() {
        // Without a native player (before setup, after completion, an error or release) the
        // timeline's last values are returned.
        final MediaPlayer mediaPlayer = mMediaPlayer;
        // The volatile field is read once into a local, so a release that nulls it between the
        // check and the call cannot cause a NullPointerException.
        int positionInMs = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : getPlaybackTimeline().getPosition();
        Log.d(TAG, "getPosition: " + positionInMs);
        return positionInMs;
    }

    @Override
    public int getDuration() {
        final MediaPlayer mediaPlayer = mMediaPlayer;
        // Same single read of the field as in getPosition; the timeline value is used without a
        // native player.
        int durationInMs = mediaPlayer != null ? mediaPlayer.getDuration() : getPlaybackTimeline().getDuration();
        Log.d(TAG, "getDuration: " + durationInMs);
        return durationInMs;
    }

    @Override
    public int getBufferedPercent() {
        // Always taken from the timeline, which onBufferingUpdate keeps current.
        return getPlaybackTimeline().getBufferedPercent();
    }

    //
    // Media Player Callbacks
    //

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "Event.Prepared");
        // PREPARED is set first because playInternal refuses to play otherwise; with auto-play off
        // the state becomes PAUSED instead.
        setPlaybackState(PlaybackState.PREPARED);
        if (getDataSource().isAutoPlay()) {
            playInternal();
        } else {
            setPlaybackState(PlaybackState.PAUSED);
        }
        // Auto-play is reset to true after every prepare, so turning it off only affects the
        // prepare that follows.
        getDataSource().setAutoPlay(true);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        Log.d(TAG, "Event.VideoSizeChanged: [" + width + "x" + height + "]");
        fireEvent(new PlayerEvent.VideoSizeChanged(width, height));
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.d(TAG, "Event.Complete");
        // The native player is released after completion, so position and duration then come from
        // the timeline.
        makeCompletedState();
        releasePlayer();
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "Event.Info: [what=" + what + ", extra=" + extra + "]");
        // Buffering end restores PLAYING or PAUSED only while the state is still BUFFERING, so a
        // state set in the meantime, such as SEEKING, is kept; both events fire regardless.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlaybackState(PlaybackState.BUFFERING);
            fireEvent(new PlayerEvent.BufferingStart());
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (getPlaybackState().isBuffering()) {
                setPlaybackState(mMediaPlayer.isPlaying() ? PlaybackState.PLAYING : PlaybackState.PAUSED);
            }
            fireEvent(new PlayerEvent.BufferingEnd());
        }
        // Reports the info as not handled; the state changes above are made either way.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        getPlaybackTimeline().setBufferedPercent(percent);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        Log.d(TAG, "Event.SeekComplete");
        // The state follows what the native player is actually doing once the seek finishes.
        setPlaybackState(mMediaPlayer.isPlaying() ? PlaybackState.PLAYING : PlaybackState.PAUSED);
    }

    //
    // Generic receiver
    //

    @Override
    public void onEventMainThread(ReceiverEvent.NetworkStateChanged event) {
        // Each change is appended to a 10-entry evicting queue, so the eleventh state pushes out
        // the oldest one.
        mNetworkStateTracker.feed(event.isConnected());
    }

    //
    // Error handling
    //

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "Event.Error: [what=" + what + ", extra=" + extra + "]");
        int descriptionId = retrieveErrorDescription(what, extra);
        onError(new PlayerException(what, extra, descriptionId));
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    private void onError(PlayerException exception) {
        // After this the native player is released and mMediaPlayer is null, so getters fall back
        // to the timeline.
        setPlaybackState(PlaybackState.ERROR);
        fireEvent(new PlayerEvent.Error(exception));
        releasePlayer();
    }

    private int retrieveErrorDescription(int what, int extra) {
        int errorMessage;
        // Server death and progressive playback are read from what; every other case is
        // classified by extra.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            errorMessage = R.string.media_error_server_died;
        } else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            errorMessage = R.string.media_error_not_valid_for_progressive_playback;
        } else if (extra == -1 && mNetworkStateTracker.wasDisconnected()) {
            errorMessage = R.string.media_error_io;
        } else {
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    errorMessage = R.string.media_error_io;
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    errorMessage = R.string.media_error_timed_out;
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    errorMessage = R.string.media_error_malformed;
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                // An extra of Integer.MIN_VALUE is reported with the same unsupported message.
                case Integer.MIN_VALUE:
                    errorMessage = R.string.media_error_unsupported;
                    break;
                default:
                    errorMessage = R.string.media_error_unknown;
            }
        }
        return errorMessage;
    }

    //
    // Display callbacks
    //

    protected abstract void initView();

    protected abstract void setupDisplay();

    protected abstract void releaseDisplay();

    private class NetworkStateTracker {

        /**
         * Holds at most the 10 newest states, oldest first.
         */
        private final Queue<Boolean> mStates = EvictingQueue.create(10);

        void feed(boolean connected) {
            mStates.add(connected);
        }

        // true if any of the two most recent known network states was disconnected
        boolean wasDisconnected() {
            // Copied and reversed so the newest comes first; nulls are skipped and the two newest
            // checked, e.g. [false, true, true] gives false and [true, false, true] gives true;
            // with no states it returns false.
            List<Boolean> list = Lists.newArrayList(mStates);
            return FluentIterable.from(Lists.reverse(list)).filter(Predicates.notNull()).limit(2).anyMatch(new Predicate<Boolean>() {
                @Override
                public boolean apply(Boolean input) {
                    return !input;
                }
            });
        }

    }

}
