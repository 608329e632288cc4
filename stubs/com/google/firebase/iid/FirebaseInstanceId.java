package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id (Firebase is not served): once an app is initialised it gives
 * this process one token made of the app id and a random id; before that there is no token. Deleting
 * the instance id drops the token and tells the app's instance-id services, as Firebase does.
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

    public void deleteInstanceId() {
        synchronized (this) {
            mToken = null;
        }
        Context context = FirebaseApp.getInstance().getApplicationContext();
        Intent event = new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH).setPackage(context.getPackageName());
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(event, 0)) {
            context.startService(new Intent(event).setClassName(context, service.serviceInfo.name));
        }
    }
}
