/*
 * Opening a source first abandons and releases any current player, posts Initializing, and then
 * takes one of three paths. The ads provider may take the source, a resolvable source may be
 * looked up asynchronously, or the player may open it at once. A player is created only when none
 * exists, through the output device manager, and always gets the fragment's single timeline. While
 * resumed, a main-thread handler samples that timeline every 500 ms. Playback commands throw while
 * no player exists, so callers check isReady first.
 */
package com.calvezo.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calvezo.player.ads.AdsProvider;
import com.calvezo.player.controller.overlay.AdController;
import com.calvezo.player.controller.overlay.LoadingController;
import com.calvezo.player.controller.overlay.layer.controls.ControlsLayerView;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.PlaybackTimeline;
import com.calvezo.player.core.Player;
import com.calvezo.player.core.ThreadPlayer;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.core.event.PlayerEventListener;
import com.calvezo.player.core.view.PlayerView;
import com.calvezo.player.exception.IllegalPlayerStateException;
import com.calvezo.player.exception.PlayerException;
import com.calvezo.player.output.OutputDeviceManager;
import com.calvezo.player.receiver.GenericReceiver;
import com.calvezo.player.source.AdDataSource;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.ResolvableDataSource;
import com.calvezo.util.AndroidUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Plays data sources. It has its own event bus, on which its player, overlays, ads and child
 * fragments talk; its view holds the video and the overlays. Ads are requested for a source that
 * allows them, and the ads plugin opens the content again when the ad is done.
 */
public class VideoPlayerFragment extends Fragment implements PlayerEventListener.Error,
        PlayerEventListener.StateChanged {

    /**
     * Milliseconds between timeline samples, so the controls get about two TimelineChanged events
     * a second while the player is prepared.
     */
    private static final long TIMELINE_UPDATE_INTERVAL = 500L;

    private final EventBus mEventBus = new EventBus();
    /**
     * Every new player is handed this same object in openInPlayer, so anyone holding
     * getPlaybackTimeline() keeps seeing updates across player changes.
     */
    private final PlaybackTimeline mPlaybackTimeline = new PlaybackTimeline();
    private final List<PlayerEventListener.StateChanged> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so that removeCallbacks in onPause matches the Runnable posted by
     * onResume and updateTimeline; a fresh lambda would not be removed.
     */
    private final Runnable mTimelineUpdater = this::updateTimeline;

    private GenericReceiver mReceiver;
    private PlayerView mPlayerView;
    private LoadingController mLoadingController;
    private ControlsLayerView mControlsLayerView;
    private AdController mAdController;
    private AdsProvider mAdsProvider;
    private ThreadPlayer mPlayer;
    private DataSource mDataSource;
    private ResolvableDataSource mResolvableDataSource;
    private Subscription mResolveSubscription;
    private List<PlayerPlugin> mPlugins;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventBus.register(this);
        mReceiver = new GenericReceiver(mEventBus);
        mReceiver.register(getActivity());
        // A recreated fragment gets its child fragments restored, so looking the tag up first
        // keeps a second handler from being added.
        if (getChildFragmentManager().findFragmentByTag(StartStopHandlerFragment.TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(new StartStopHandlerFragment(), StartStopHandlerFragment.TAG)
                    .commit();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layers added to the player view from here on stack above the video, which setVideoView
        // later inserts at index 0.
        mPlayerView = new PlayerView(getActivity());
        mLoadingController = new LoadingController(getActivity(), mPlayerView, mEventBus);
        mControlsLayerView = new ControlsLayerView(getActivity(), this, mEventBus);
        mPlayerView.addView(mControlsLayerView);
        mAdController = new AdController(this, mPlayerView, mEventBus);
        mAdsProvider = new AdsProvider(this, mEventBus, mAdController.getAdHolder());
        mPlugins = PlayerPluginManager.getInstance().createPlugins(this, mEventBus);
        return mPlayerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the self-rescheduling loop in updateTimeline; onPause ends it by removing the
        // pending callback.
        mHandler.post(mTimelineUpdater);
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(mTimelineUpdater);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The player is released before the ads provider and plugins are destroyed. The overlay
        // controllers are then unregistered so they get no more bus events once their views are
        // gone.
        stopPlayback();
        mAdsProvider.destroy();
        for (PlayerPlugin plugin : mPlugins) {
            plugin.destroy();
        }
        mEventBus.unregister(mAdController);
        mEventBus.unregister(mLoadingController);
        mEventBus.unregister(mControlsLayerView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs the activity registration made in onCreate.
        getActivity().unregisterReceiver(mReceiver);
        mEventBus.unregister(this);
        super.onDestroy();
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    /**
     * Stops what plays and opens the source: after its ad when one is requested for it, after
     * looking it up when it is resolvable. The stopped player's late events are dropped, so that
     * they are not taken for the new source's.
     */
    public void open(DataSource dataSource) {
        // The abandoned player's later events stay off the bus, so a late state change or error is
        // not taken for the new source's.
        if (mPlayer != null) {
            mPlayer.abandon();
        }
        stopPlayback();
        mEventBus.post(new PlayerEvent.Initializing(dataSource));
        if (dataSource instanceof ResolvableDataSource) {
            // Clearing mDataSource sends the flow to the resolve branch below. openInPlayer later
            // stores the concrete source it yields, while mResolvableDataSource stays for open()
            // to resolve again.
            mResolvableDataSource = (ResolvableDataSource) dataSource;
            mDataSource = null;
        } else {
            // An ad source leaves mResolvableDataSource as it was, so the content being resolved
            // is still known while the ad plays.
            if (!(dataSource instanceof AdDataSource)) {
                mResolvableDataSource = null;
            }
            mDataSource = dataSource;
        }
        // Returns only when ads are enabled and the provider accepts the request; otherwise the
        // source plays directly.
        if (dataSource.isAdsEnabled() && mAdsProvider.requestAd(dataSource)) {
            return;
        }
        if (mDataSource == null) {
            // The result is observed on the main thread. A failure that isn't a PlayerException is
            // wrapped, which gives it the unknown-error description, and is posted as Error for
            // onEventMainThread to toast. The subscription is kept so stopPlayback can cancel it.
            mResolveSubscription = mResolvableDataSource.resolve()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::openInPlayer, throwable -> mEventBus.post(new PlayerEvent.Error(
                            throwable instanceof PlayerException ? (PlayerException) throwable : new PlayerException(throwable))));
        } else {
            openInPlayer(mDataSource);
        }
    }

    /**
     * Opens the current source again, or looks the resolvable one up again when it has none.
     */
    public void open() {
        // The concrete source wins, so after one successful resolve, open() replays it without
        // looking it up again; stopPlayback keeps both fields for this.
        if (mDataSource != null) {
            openInPlayer(mDataSource);
        } else if (mResolvableDataSource != null) {
            open(mResolvableDataSource);
        }
    }

    private void openInPlayer(DataSource dataSource) {
        mDataSource = dataSource;
        // Later opens reuse the player until stopPlayback drops it. createPlayer throws
        // IllegalPlayerStateException when no output plays on the selected route.
        if (mPlayer == null) {
            Player player = OutputDeviceManager.getInstance().createPlayer(getActivity(), mEventBus);
            player.setPlaybackTimeline(mPlaybackTimeline);
            mPlayer = new ThreadPlayer(player, mEventBus);
            mPlayerView.setVideoView(mPlayer.getView());
        }
        mEventBus.post(new PlayerEvent.Open(dataSource));
        mPlayer.open(dataSource);
    }

    /**
     * Releases the player but keeps the source, so that {@link #open()} can play it again.
     */
    public void stopPlayback() {
        // Cancelling first keeps a pending resolve from reaching openInPlayer after the release,
        // where it would create a new player.
        unsubscribeResolve();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            // Removes only the video; the overlays stay over the black background of the player
            // view.
            mPlayerView.setVideoView(null);
        }
    }

    /**
     * Stops playback and forgets the source.
     */
    public void close() {
        stopPlayback();
        // Unlike stopPlayback, close also cancels a pending ad request and clears both sources, so
        // a later open() with no argument does nothing.
        mAdsProvider.cancelAdRequest();
        mDataSource = null;
        mResolvableDataSource = null;
        mEventBus.post(new PlayerEvent.Close());
    }

    private void unsubscribeResolve() {
        if (mResolveSubscription != null) {
            mResolveSubscription.unsubscribe();
            mResolveSubscription = null;
        }
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public boolean hasResolvableDataSource() {
        return mResolvableDataSource != null;
    }

    /**
     * @return true while a player is there to take commands
     */
    public boolean isReady() {
        return mPlayer != null;
    }

    public boolean isFullscreen() {
        return AndroidUtils.isLandscape(getActivity());
    }

    public PlaybackState getPlaybackState() {
        // Reports IDLE without a player, so it can be asked at any time, unlike the commands that
        // go through getPlayer.
        return mPlayer != null ? mPlayer.getPlaybackState() : PlaybackState.IDLE;
    }

    public PlaybackTimeline getPlaybackTimeline() {
        return mPlaybackTimeline;
    }

    public boolean canPlay() {
        return getPlayer().canPlay();
    }

    public void play() {
        getPlayer().play();
    }

    public boolean canPause() {
        return getPlayer().canPause();
    }

    public void pause() {
        getPlayer().pause();
    }

    private Player getPlayer() {
        if (mPlayer == null) {
            throw new IllegalPlayerStateException("No source is open");
        }
        return mPlayer;
    }

    public void addListener(PlayerEventListener.StateChanged listener) {
        mListeners.add(listener);
    }

    public void removeListener(PlayerEventListener.StateChanged listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onEventMainThread(PlayerEvent.StateChanged event) {
        // Iterating a copy lets a listener add or remove listeners from inside its callback
        // without a ConcurrentModificationException.
        for (PlayerEventListener.StateChanged listener : new ArrayList<>(mListeners)) {
            listener.onEventMainThread(event);
        }
    }

    @Override
    public void onEventMainThread(PlayerEvent.Error event) {
        // The exception carries a string resource id; one wrapped from another Throwable shows the
        // unknown-error text.
        Toast.makeText(getActivity(), event.getException().getDescriptionId(), Toast.LENGTH_LONG).show();
    }

    private void updateTimeline() {
        // Only the prepared states, from PREPARED through SEEKING, update the timeline. IDLE,
        // PREPARING, COMPLETED and ERROR skip the update but still reschedule, so the loop runs
        // until onPause.
        if (mPlayer != null && mPlayer.getPlaybackState().isPrepared()) {
            mPlaybackTimeline.update(mPlayer.getPosition(), mPlayer.getDuration());
            mEventBus.post(new PlayerEvent.TimelineChanged(mPlaybackTimeline));
        }
        mHandler.postDelayed(mTimelineUpdater, TIMELINE_UPDATE_INTERVAL);
    }
}
