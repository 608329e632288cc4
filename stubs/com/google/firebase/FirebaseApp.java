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

    private final FirebaseOptions mOptions;

    private FirebaseApp(FirebaseOptions options) {
        mOptions = options;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        return new ArrayList<>(sApps);
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (!sApps.isEmpty()) {
            throw new IllegalStateException("FirebaseApp [DEFAULT] already exists!");
        }
        FirebaseApp app = new FirebaseApp(options);
        sApps.add(app);
        return app;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sApps.isEmpty()) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return sApps.get(0);
    }

    public FirebaseOptions getOptions() {
        return mOptions;
    }
}
