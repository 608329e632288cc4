package com.calvezo.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.api.API;

/**
 * Follows the network: on each connectivity change it updates {@link API#androidNetworkType} and tells
 * its listener when wifi was switched on or off.
 */
public class WifiStateReceiver extends BroadcastReceiver {

    public interface WifiListener {
        void onWifiStateChanged(boolean isWifiEnabled);
    }

    private final WifiManager mWifiManager;
    private boolean mStatus;
    private WifiListener mListener;

    public WifiStateReceiver(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mStatus = getStatus();
    }

    /**
     * @return the type of the active network, e.g. "WIFI", or "NONE" without one
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) CalveZoTV.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    /**
     * @return true when wifi is on
     */
    public boolean getStatus() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    public void setWifiListener(WifiListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        API.androidNetworkType = getNetworkType();
        boolean status = getStatus();
        if (status != mStatus) {
            mStatus = status;
            if (mListener != null) {
                mListener.onWifiStateChanged(status);
            }
        }
    }
}
