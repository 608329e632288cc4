package com.calvezo.player.mediaplayer;

import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 * The player of this device: the native media player on a flat surface.
 */
public final class FlatNativePlayer extends AbstractFlatNativePlayer {

    public FlatNativePlayer(EventBus eventBus, Context context) {
        super(eventBus, context);
    }
}
