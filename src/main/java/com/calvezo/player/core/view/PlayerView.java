package com.calvezo.player.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The player's view: the video at the bottom, the overlay layers above it.
 */
public class PlayerView extends FrameLayout {

    private View mVideoView;

    public PlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Puts the video view under the overlays, in place of the former one; null removes it.
     */
    public void setVideoView(View videoView) {
        if (mVideoView != null) {
            removeView(mVideoView);
        }
        mVideoView = videoView;
        if (videoView != null) {
            addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }
}
