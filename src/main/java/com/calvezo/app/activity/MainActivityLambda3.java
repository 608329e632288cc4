/*
 * Location listener bound to one MainActivity; each update calls MainActivity.lambdaNew2 with that
 * activity and the location and returns its boolean result unchanged. Instances come only from
 * create, since the constructor is private.
 */
package com.calvezo.app.activity;

import android.location.Location;

import com.calvezo.app.util.LocationSupplier;

final class MainActivityLambda3 implements LocationSupplier.LocationListener {
    private final MainActivity activity;

    private MainActivityLambda3(MainActivity activity) {
        this.activity = activity;
    }

    public static LocationSupplier.LocationListener create(MainActivity activity) {
        return new MainActivityLambda3(activity);
    }

    @Override
    public boolean onLocationUpdate(Location location) {
        return MainActivity.lambdaNew2(activity, location);
    }
}
