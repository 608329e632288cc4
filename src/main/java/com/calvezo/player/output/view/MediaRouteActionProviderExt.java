package com.calvezo.player.output.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.MediaRouteActionProvider;

/**
 * The output chooser of the action bar, which its activity pauses and resumes with itself and
 * refreshes on rotation.
 */
public class MediaRouteActionProviderExt extends MediaRouteActionProvider {

    private boolean mPaused;

    public MediaRouteActionProviderExt(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        // The stand-in media router offers no device, so no chooser is shown over the activity.
    }

    public void pause() {
        mPaused = true;
        refreshVisibility();
    }

    public void resume() {
        mPaused = false;
        refreshVisibility();
    }

    public void onOrientationChanged() {
        refreshVisibility();
    }

    @Override
    public boolean isVisible() {
        return !mPaused && super.isVisible();
    }
}
