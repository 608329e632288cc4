package com.calvezo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.calvezo.app.activity.RestartAppDialogActivity;
import com.calvezo.app.api.API;
import com.calvezo.util.Log;

/**
 * Follows the app's activities and logs their lifecycle. An activity re-created from its saved state
 * without a session (the process was killed meanwhile) starts the restart dialog.
 */
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = Log.makeLogTag(ActivityLifecycleObserver.class);

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "created " + activity.getLocalClassName());
        if (savedInstanceState != null && !API.isAvailable() && !(activity instanceof RestartAppDialogActivity)) {
            activity.startActivity(new Intent(activity, RestartAppDialogActivity.class));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "resumed " + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "destroyed " + activity.getLocalClassName());
    }
}
