/*
 * A click listener that stores a fragment and an event bus and, on each click, passes them with
 * the clicked view to a static method of AbstractControlsLayerView; the private constructor leaves
 * create as the only way to obtain one.
 */
package com.calvezo.player.controller.overlay.layer.controls;

import android.view.View;

import com.calvezo.player.VideoPlayerFragment;

import de.greenrobot.event.EventBus;

final class CardboardButtonClickListener implements View.OnClickListener {

    private final VideoPlayerFragment fragment;
    private final EventBus bus;

    private CardboardButtonClickListener(final VideoPlayerFragment fragment, EventBus bus) {
        this.fragment = fragment;
        this.bus = bus;
    }

    public static View.OnClickListener create(final VideoPlayerFragment fragment, EventBus bus) {
        return new CardboardButtonClickListener(fragment, bus);
    }

    @Override
    public void onClick(View view) {
        AbstractControlsLayerView._lambda$initCardboardButton$0(fragment, bus, view);
    }
}
