/*
 * Dialog click listener bound to one MainActivity; each click calls
 * MainActivity.lambdaShowWifiDialog9 with that activity and both click arguments unchanged.
 * Instances come only from create, since the constructor is private.
 */
package com.calvezo.app.activity;

import android.content.DialogInterface;

final class MainActivityLambda12 implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    private MainActivityLambda12(MainActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MainActivity activity) {
        return new MainActivityLambda12(activity);
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        MainActivity.lambdaShowWifiDialog9(activity, di, i);
    }
}
