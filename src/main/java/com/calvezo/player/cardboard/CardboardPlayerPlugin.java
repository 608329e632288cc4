/*
 * Flips its player between flat and cardboard mode on each toggle request from the player's bus.
 * Whether a renderer view exists is the mode itself: turning the mode on creates the view and
 * inserts it into the fragment's view, and turning it off removes and drops it. Each switch posts
 * a ModeChanged event with the new mode, which the controls use to mark their button.
 */
package com.calvezo.player.cardboard;

import android.content.Context;
import android.view.ViewGroup;

import com.calvezo.player.PlayerPlugin;
import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.cardboard.vr.StereoRendererView;

import de.greenrobot.event.EventBus;

/**
 * Switches its player into cardboard mode and back on {@link CardboardEvent.Toggle}: in cardboard
 * mode the VR renderer lies over the video, under the player's overlays, so that the controls can
 * switch back.
 */
public class CardboardPlayerPlugin implements PlayerPlugin {

    private final Context mContext;
    private final VideoPlayerFragment mFragment;
    private final EventBus mEventBus;
    /**
     * Non-null exactly while cardboard mode is on.
     */
    private StereoRendererView mRendererView;

    CardboardPlayerPlugin(Context context, VideoPlayerFragment fragment, EventBus eventBus) {
        mContext = context;
        mFragment = fragment;
        mEventBus = eventBus;
        eventBus.register(this);
    }

    public void onEventMainThread(CardboardEvent.Toggle event) {
        // A null renderer means flat mode, so each toggle switches to the other mode.
        setEnabled(mRendererView == null);
    }

    private void setEnabled(boolean enabled) {
        ViewGroup playerView = (ViewGroup) mFragment.getView();
        if (enabled) {
            mRendererView = new StereoRendererView(mContext);
            // Index 1 puts the renderer right above the first child of the fragment's view and
            // under the children after it.
            playerView.addView(mRendererView, 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            playerView.removeView(mRendererView);
            mRendererView = null;
        }
        mEventBus.post(new CardboardEvent.ModeChanged(enabled));
    }

    @Override
    public void destroy() {
        // Unregisters first so no toggle arrives during teardown, then leaves cardboard mode if it
        // is on, which also posts ModeChanged(false).
        mEventBus.unregister(this);
        if (mRendererView != null) {
            setEnabled(false);
        }
    }
}
