/*
 * Concrete controls layer that inflates the controls_layer layout and leaves the cardboard button
 * and bus registration to the base class.
 */
package com.calvezo.player.controller.overlay.layer.controls;

import android.content.Context;

import com.calvezo.player.R;
import com.calvezo.player.VideoPlayerFragment;

import de.greenrobot.event.EventBus;

/**
 * The controls layer that the player shows.
 */
public class ControlsLayerView extends AbstractControlsLayerView {

    public ControlsLayerView(Context context, VideoPlayerFragment fragment, EventBus eventBus) {
        super(context, R.layout.controls_layer, fragment, eventBus);
    }
}
