/*
 * Dialog click listener bound to one MainActivity; each click calls
 * MainActivity.lambdaShowLocalChannelDialog12 with that activity and both click arguments
 * unchanged. Instances come only from create, since the constructor is private.
 */
package com.calvezo.app.activity;

import android.content.DialogInterface;

final class MainActivityLambda15 implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    private MainActivityLambda15(MainActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MainActivity activity) {
        return new MainActivityLambda15(activity);
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        MainActivity.lambdaShowLocalChannelDialog12(activity, di, i);
    }
}
