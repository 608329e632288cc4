/*
 * Dialog click listener bound to one MainActivity; each click calls
 * MainActivity.lambdaShowFreeSdDialog14 with that activity and both click arguments unchanged.
 * Instances come only from create, since the constructor is private.
 */
package com.calvezo.app.activity;

import android.content.DialogInterface;

final class MainActivityLambda17 implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    private MainActivityLambda17(MainActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MainActivity activity) {
        return new MainActivityLambda17(activity);
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        MainActivity.lambdaShowFreeSdDialog14(activity, di, i);
    }
}
