package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (a sign-in and ad service, not rebuilt): remembers the application id
 * and refuses to initialise without one.
 */
public final class FacebookSdk {

    private static String sApplicationId;

    private FacebookSdk() {
    }

    public static synchronized void setApplicationId(String applicationId) {
        sApplicationId = applicationId;
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        if (sApplicationId == null || sApplicationId.isEmpty()) {
            throw new IllegalStateException("A valid Facebook app id must be set");
        }
    }
}
