package com.calvezo.player.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Reports to its listener, on each change of orientation that its host passes on, whether the
 * player is to be fullscreen: it is in landscape.
 */
public class FullscreenOrientationHandler {

    private final OnFullscreenOrientationChangedListener mListener;
    private int mOrientation;

    public FullscreenOrientationHandler(Context context, OnFullscreenOrientationChangedListener listener) {
        mListener = listener;
        mOrientation = context.getResources().getConfiguration().orientation;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != mOrientation) {
            mOrientation = newConfig.orientation;
            mListener.onFullscreenOrientationChanged(mOrientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    public interface OnFullscreenOrientationChangedListener {
        void onFullscreenOrientationChanged(boolean isFullscreen);
    }
}
