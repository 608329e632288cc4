/*
 * Dialog click listener bound to one MainActivity; each click calls
 * MainActivity.lambdaShowWifiDialog8 with that activity and both click arguments unchanged.
 * Instances come only from create, since the constructor is private.
 */
package com.calvezo.app.activity;

import android.content.DialogInterface;

final class MainActivityLambda11 implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    private MainActivityLambda11(MainActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MainActivity activity) {
        return new MainActivityLambda11(activity);
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        MainActivity.lambdaShowWifiDialog8(activity, di, i);
    }
}
