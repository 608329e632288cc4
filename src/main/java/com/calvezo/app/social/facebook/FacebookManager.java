/*
 * Keeps one lazily created instance; getInstance is synchronized, so threads that call it together
 * for the first time still share one object. init sets the Facebook application id from
 * API.androidFacebookId and then initializes the SDK with the application object.
 */
package com.calvezo.app.social.facebook;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.api.API;
import com.facebook.FacebookSdk;

/**
 * Sets up the Facebook SDK with the app's Facebook id.
 */
public final class FacebookManager {

    private static FacebookManager sInstance;

    private FacebookManager() {
    }

    public static synchronized FacebookManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookManager();
        }
        return sInstance;
    }

    public void init() {
        // The id is set before sdkInitialize so that initialization uses the app's id.
        FacebookSdk.setApplicationId(API.androidFacebookId);
        FacebookSdk.sdkInitialize(CalveZoTV.getInstance());
    }
}
