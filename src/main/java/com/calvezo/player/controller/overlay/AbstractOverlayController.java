package com.calvezo.player.controller.overlay;

import android.content.Context;
import android.view.View;

import com.calvezo.player.core.view.PlayerView;

import de.greenrobot.event.EventBus;

/**
 * Puts its layer over the player's video and shows or hides it as the player's events, which it
 * receives from the bus, require.
 *
 * @param <V> the layer
 */
public abstract class AbstractOverlayController<V extends View> {

    private final V mView;

    public AbstractOverlayController(V view, Context context, PlayerView playerView, EventBus eventBus) {
        mView = view;
        playerView.addView(view);
        eventBus.register(this);
    }

    public V getView() {
        return mView;
    }

    public void activate() {
        mView.setVisibility(View.VISIBLE);
    }

    public void deactivate() {
        mView.setVisibility(View.GONE);
    }
}
