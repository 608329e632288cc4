/*
 * Keeps the activity it was built with and colours that activity's status bar on request.
 */
package com.calvezo.app.activity.helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Styles an activity's system bars.
 */
public class ActivityUiController {

    private final Activity mActivity;

    public ActivityUiController(Activity activity) {
        mActivity = activity;
    }

    public void applyStatusBarColor(int color) {
        // The window has to draw its own system bar backgrounds, or setStatusBarColor has no
        // visible effect.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mActivity.getWindow().setStatusBarColor(color);
    }
}
