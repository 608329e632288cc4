/*
 * Records screen views by writing debug logs through one shared instance.
 */
package com.calvezo.app.util.easytracking;

import android.app.Activity;

import com.calvezo.util.Log;

/**
 * Tracks the screens the user sees: each activity start and page view is logged.
 */
public final class EasyTracker {

    private static final String TAG = Log.makeLogTag(EasyTracker.class);
    /**
     * Created eagerly, so getTracker never returns null.
     */
    private static final EasyTracker sTracker = new EasyTracker();

    private EasyTracker() {
    }

    public static EasyTracker getTracker() {
        return sTracker;
    }

    public void trackActivityStart(Activity activity) {
        // An activity start counts as a page view named by the activity's simple class name.
        trackPageView(activity.getClass().getSimpleName());
    }

    public void trackActivityStop(Activity activity) {
        // A stop is only logged and does not count as a page view.
        Log.d(TAG, "stop " + activity.getClass().getSimpleName());
    }

    public void trackPageView(String page) {
        Log.d(TAG, "view " + page);
    }
}
