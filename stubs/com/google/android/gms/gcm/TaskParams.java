package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Stand-in for Play services' task parameters: the tag and extras of the task being run.
 */
public class TaskParams {

    private final String mTag;
    private final Bundle mExtras;

    public TaskParams(String tag, Bundle extras) {
        mTag = tag;
        mExtras = extras;
    }

    public String getTag() {
        return mTag;
    }

    public Bundle getExtras() {
        return mExtras;
    }
}
