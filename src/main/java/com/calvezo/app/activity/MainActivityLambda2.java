/*
 * Wi-Fi state listener bound to one MainActivity; each state change calls MainActivity.lambdaNew1
 * with that activity and the new enabled flag. Instances come only from create, since the
 * constructor is private.
 */
package com.calvezo.app.activity;

import com.calvezo.app.receiver.WifiStateReceiver;

final class MainActivityLambda2 implements WifiStateReceiver.WifiListener {
    private final MainActivity activity;

    private MainActivityLambda2(MainActivity activity) {
        this.activity = activity;
    }

    public static WifiStateReceiver.WifiListener create(MainActivity activity) {
        return new MainActivityLambda2(activity);
    }

    @Override
    public void onWifiStateChanged(boolean isWifiEnabled) {
        MainActivity.lambdaNew1(activity, isWifiEnabled);
    }
}
