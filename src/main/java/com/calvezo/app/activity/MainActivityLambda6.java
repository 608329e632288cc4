/*
 * Fullscreen-orientation listener bound to one MainActivity; each change calls
 * MainActivity.lambdaCreateFullscreenOrientationHandler5 with that activity and the isFullscreen
 * flag as received. Instances come only from create, since the constructor is private.
 */
package com.calvezo.app.activity;

import com.calvezo.player.util.FullscreenOrientationHandler;

final class MainActivityLambda6 implements FullscreenOrientationHandler.OnFullscreenOrientationChangedListener {
    private final MainActivity activity;

    private MainActivityLambda6(MainActivity activity) {
        this.activity = activity;
    }

    public static FullscreenOrientationHandler.OnFullscreenOrientationChangedListener create(MainActivity activity) {
        return new MainActivityLambda6(activity);
    }

    @Override
    public void onFullscreenOrientationChanged(boolean isFullscreen) {
        MainActivity.lambdaCreateFullscreenOrientationHandler5(activity, isFullscreen);
    }
}
