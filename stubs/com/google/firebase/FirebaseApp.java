/*
 * Holds at most one app, the default one; Firebase can also register further apps under a name,
 * which has no counterpart here.
 */
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase's FirebaseApp (Firebase is not served): keeps the apps initialised in this
 * process with their options.
 */
public class FirebaseApp {

    private static final List<FirebaseApp> sApps = new ArrayList<>();

    private final Context mApplicationContext;
    private final FirebaseOptions mOptions;

    private FirebaseApp(Context context, FirebaseOptions options) {
        mApplicationContext = context.getApplicationContext();
        mOptions = options;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        return new ArrayList<>(sApps);
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (!sApps.isEmpty()) {
            throw new IllegalStateException("FirebaseApp [DEFAULT] already exists!");
        }
        FirebaseApp app = new FirebaseApp(context, options);
        sApps.add(app);
        return app;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sApps.isEmpty()) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return sApps.get(0);
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public FirebaseOptions getOptions() {
        return mOptions;
    }
}
