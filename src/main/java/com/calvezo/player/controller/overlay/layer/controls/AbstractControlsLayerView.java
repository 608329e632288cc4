package com.calvezo.player.controller.overlay.layer.controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.calvezo.player.R;
import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.cardboard.CardboardEvent;

import de.greenrobot.event.EventBus;

/**
 * A layer of player controls over the video, from a layout that a subclass names. Its cardboard
 * button switches the player into cardboard mode and back, and shows which mode is on.
 */
public abstract class AbstractControlsLayerView extends FrameLayout {

    private final View mCardboardButton;

    public AbstractControlsLayerView(Context context, int layoutId, VideoPlayerFragment fragment, EventBus eventBus) {
        super(context);
        inflate(context, layoutId, this);
        mCardboardButton = findViewById(R.id.cardboard_button);
        initCardboardButton(fragment, eventBus);
        eventBus.register(this);
    }

    private void initCardboardButton(VideoPlayerFragment fragment, EventBus eventBus) {
        mCardboardButton.setOnClickListener(CardboardButtonClickListener.create(fragment, eventBus));
    }

    static void _lambda$initCardboardButton$0(VideoPlayerFragment fragment, EventBus eventBus, View view) {
        // Cardboard mode shows the video being played, so it waits for a player.
        if (fragment.isReady()) {
            eventBus.post(new CardboardEvent.Toggle());
        }
    }

    public void onEventMainThread(CardboardEvent.ModeChanged event) {
        mCardboardButton.setSelected(event.isEnabled());
    }
}
