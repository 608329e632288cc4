package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id (Firebase is not served): once an app is initialised it gives
 * this process one token made of the app id and a random id; before that there is no token.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    private String mToken;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null && !FirebaseApp.getApps(null).isEmpty()) {
            mToken = FirebaseApp.getInstance().getOptions().getApplicationId() + ":" + UUID.randomUUID();
        }
        return mToken;
    }
}
