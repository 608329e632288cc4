/*
 * Registers itself with every enabled location provider and passes each fix to one listener, but
 * only when the fine-location permission is already granted. The listener's return value decides
 * when to stop, and stop unregisters from all providers at once.
 */
package com.calvezo.app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Hands the device's location updates to a listener while the location permission is granted, until
 * the listener has what it needs.
 */
public class LocationSupplier implements android.location.LocationListener {

    /**
     * Updates from every registered provider reach this one callback.
     */
    public interface LocationListener {
        /**
         * @return true when no more updates are needed
         */
        boolean onLocationUpdate(Location location);
    }

    /**
     * This is the minimum time between updates from one provider; the distance threshold passed
     * with it is 0.
     */
    private static final long MIN_TIME_MS = 60_000;

    private final LocationManager mLocationManager;
    private final Context mContext;
    private LocationListener mListener;

    public LocationSupplier(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The lint check is suppressed because permission is checked at runtime on the next line.
     */
    @SuppressLint("MissingPermission")
    public void start(LocationListener listener) {
        // Without a location service or the permission, no listener is stored, so the listener is
        // never called and stop does nothing.
        if (mLocationManager == null || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The listener is stored before registering so that the first fix finds it.
        mListener = listener;
        // Only providers enabled now are asked; one enabled later is not, and with none enabled no
        // update ever arrives.
        for (String provider : mLocationManager.getProviders(true)) {
            mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this);
        }
    }

    public void stop() {
        // This null check makes stop harmless before a successful start or when called twice.
        if (mListener != null) {
            mListener = null;
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that are still queued after stop are ignored because the listener is null.
        if (mListener != null && mListener.onLocationUpdate(location)) {
            stop();
        }
    }

    /**
     * Status changes and providers being switched on or off are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
