/*
 * View click listener bound to one MainActivity; each click calls MainActivity.lambdaOnCreate4
 * with that activity and the clicked view. Instances come only from create, since the constructor
 * is private.
 */
package com.calvezo.app.activity;

import android.view.View;

final class MainActivityLambda5 implements View.OnClickListener {
    private final MainActivity activity;

    private MainActivityLambda5(MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MainActivity activity) {
        return new MainActivityLambda5(activity);
    }

    @Override
    public void onClick(View view) {
        MainActivity.lambdaOnCreate4(activity, view);
    }
}
