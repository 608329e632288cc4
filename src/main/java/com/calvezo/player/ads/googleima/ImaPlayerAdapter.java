/*
 * Bridges VideoPlayerFragment and the IMA SDK in both directions. As VideoAdPlayer it turns the
 * SDK's load, play, pause and stop commands into fragment calls; as ContentProgressProvider it
 * reports position and duration; and as a state listener it forwards player state changes to the
 * SDK's callbacks. Whether the fragment currently holds an AdDataSource decides every branch:
 * pause commands, progress reports and callback forwarding all apply only to the side, ad or
 * content, that is open. The constructor registers the listener and destroy removes it, so destroy
 * must be called once the adapter is no longer used.
 */
package com.calvezo.player.ads.googleima;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.PlaybackTimeline;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.core.event.PlayerEventListener;
import com.calvezo.player.exception.IllegalPlayerStateException;
import com.calvezo.player.source.AdDataSource;
import com.calvezo.player.source.DataSource;
import com.calvezo.util.Log;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Video player to IMA SDK adapter
 */
class ImaPlayerAdapter implements PlayerEventListener.StateChanged, ContentProgressProvider, VideoAdPlayer {

    private static final String TAG = Log.makeLogTag(ImaPlayerAdapter.class);

    private final VideoPlayerFragment mPlayerFragment;
    /**
     * Callbacks registered by the SDK; a callback added twice is stored twice and so notified
     * twice.
     */
    private final List<VideoAdPlayerCallback> mCallbacks = new ArrayList<>();

    public ImaPlayerAdapter(VideoPlayerFragment playerFragment) {
        mPlayerFragment = playerFragment;
        mPlayerFragment.addListener(this);
    }

    public void destroy() {
        mPlayerFragment.removeListener(this);
    }

    @Override
    public void loadAd(String adUrl) {
        // force disable auto-play for advertisement data source
        AdDataSource dataSource = new AdDataSource(adUrl);
        // Auto-play is off so the ad source only opens, and playback waits until the SDK calls
        // playAd.
        dataSource.setAutoPlay(false);

        // try to open AdDataSource in player
        mPlayerFragment.open(dataSource);
    }

    @Override
    public void playAd() {
        DataSource dataSource = mPlayerFragment.getDataSource();
        // The flag is set before the readiness check, so the source is marked for playback even
        // when play() below is skipped because the player is not ready yet.
        if (dataSource instanceof AdDataSource) {
            // force the auto-play for data source
            dataSource.setAutoPlay(true);
        }
        try {
            if (mPlayerFragment.isReady() && mPlayerFragment.canPlay()) {
                mPlayerFragment.play();
            }
        } catch (IllegalPlayerStateException e) {
            // A state error is logged, not rethrown, so the SDK's command returns normally.
            Log.wtf(TAG, e);
        }
    }

    @Override
    public void resumeAd() {
        // resuming is handled the same way as starting ad playback
        playAd();
    }

    @Override
    public void pauseAd() {
        // we ignore pauseAd command (used by ImaSDK for internal purposes) if not ad playback
        try {
            // The ad-source check keeps pause commands the SDK sends while content is open from
            // pausing the content.
            if (mPlayerFragment.isReady() && mPlayerFragment.canPause() && isAdDataSource()) {
                mPlayerFragment.pause();
            }
        } catch (IllegalPlayerStateException e) {
            Log.wtf(TAG, e);
        }
    }

    @Override
    public void stopAd() {
        // Stops playback whatever the current source is, ad or content.
        mPlayerFragment.stopPlayback();
    }

    @Override
    public void addCallback(final VideoAdPlayerCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeCallback(final VideoAdPlayerCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        // This and getAdProgress are complementary: with an ad source open only ad progress is
        // real, otherwise only content progress is, so the SDK never sees both at once.
        return isAdDataSource() ? VideoProgressUpdate.VIDEO_TIME_NOT_READY : getProgress();
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        return !isAdDataSource() ? VideoProgressUpdate.VIDEO_TIME_NOT_READY : getProgress();
    }

    private boolean isAdDataSource() {
        return mPlayerFragment.getDataSource() instanceof AdDataSource;
    }

    private VideoProgressUpdate getProgress() {
        VideoProgressUpdate progressUpdate;
        if (mPlayerFragment.isReady() && mPlayerFragment.getPlaybackState().isPrepared()) {
            PlaybackTimeline timeline = mPlayerFragment.getPlaybackTimeline();
            // A duration of zero or less gives VIDEO_TIME_NOT_READY; otherwise, for example,
            // position 5000 with duration 30000 gives VideoProgressUpdate(5000, 30000).
            if (timeline.getDuration() <= 0) {
                // no usable duration (e.g. live streams)
                progressUpdate = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            } else {
                progressUpdate = new VideoProgressUpdate(timeline.getPosition(), timeline.getDuration());
            }
        } else {
            progressUpdate = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return progressUpdate;
    }

    @Override
    public void onEventMainThread(final PlayerEvent.StateChanged event) {
        // player state changed - notify Google's Ads SDK with corresponding method
        for (VideoAdPlayerCallback callback : mCallbacks) {
            // The check runs inside the loop, per callback; a state change while content is open
            // reaches no callback.
            if (isAdDataSource()) {
                notifyAdCallback(callback, event);
            }
        }
    }

    private static void notifyAdCallback(VideoAdPlayerCallback callback, PlayerEvent.StateChanged event) {
        switch (event.getPlaybackState()) {
            case PLAYING:
                // PLAYING after PAUSED is reported as onResume; PLAYING after any other state,
                // such as the first start, is reported as onPlay.
                if (event.getPreviousState() == PlaybackState.PAUSED) {
                    callback.onResume();
                } else {
                    callback.onPlay();
                }
                break;
            case PAUSED:
                callback.onPause();
                break;
            case COMPLETED:
                callback.onEnded();
                break;
            case ERROR:
                callback.onError();
                break;
            // Every other playback state is ignored and reaches no callback.
            default:
                // not to process other states
        }
    }
}
