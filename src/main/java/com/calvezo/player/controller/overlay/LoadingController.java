/*
 * Shows a loading overlay while the player is busy or an ad is loading, and hides it otherwise.
 * Playback state changes and ad events each set visibility outright, so whichever arrived last
 * decides. Initializing shows the overlay, while close and error hide it.
 */
package com.calvezo.player.controller.overlay;

import android.content.Context;
import android.view.View;

import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.event.AdsPluginEvent;
import com.calvezo.player.ads.event.AdsPluginEventListener;
import com.calvezo.player.controller.overlay.layer.loading.LoadingLayerView;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.core.event.PlayerEventListener;
import com.calvezo.player.core.view.PlayerView;

import de.greenrobot.event.EventBus;

/**
 * Controller for {@link LoadingLayerView}.
 */
public class LoadingController extends AbstractOverlayController<View>
        implements AdsPluginEventListener.AdEvent, PlayerEventListener.Close, PlayerEventListener.Error,
        PlayerEventListener.Initializing, PlayerEventListener.StateChanged {

    /**
     * Constructor.
     *
     * @param context context
     * @param view    player view
     * @param eventBus event bus
     */
    public LoadingController(Context context, PlayerView view, EventBus eventBus) {
        super(new LoadingLayerView(context), context, view, eventBus);

        // Hidden until an Initializing event, a busy state or a LOADING ad event arrives.
        deactivate();
    }

    @Override
    public void onEventMainThread(PlayerEvent.StateChanged event) {
        PlaybackState state = event.getPlaybackState();
        // PlaybackState.isBusy decides which states count as busy; every other state hides the
        // overlay.
        if (state.isBusy()) {
            activate();
        } else {
            deactivate();
        }
    }

    @Override
    public void onEventMainThread(AdsPluginEvent.AdEvent event) {
        // Any ad event type other than LOADING hides the overlay, even if the player is still
        // busy, until the next state change.
        if (event.getEventType() == AdEventType.LOADING) {
            activate();
        } else {
            deactivate();
        }
    }

    @Override
    public void onEventMainThread(PlayerEvent.Initializing event) {
        activate();
    }

    @Override
    public void onEventMainThread(PlayerEvent.Close event) {
        deactivate();
    }

    @Override
    public void onEventMainThread(PlayerEvent.Error event) {
        deactivate();
    }
}
