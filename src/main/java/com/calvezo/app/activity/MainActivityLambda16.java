/*
 * Runnable that holds one AlertDialog, not an activity; running it calls
 * MainActivity.lambdaShowLocalChannelDialog13 with that dialog. Instances come only from create.
 */
package com.calvezo.app.activity;

import android.support.v7.app.AlertDialog;

final class MainActivityLambda16 implements Runnable {
    private final AlertDialog dialog;

    private MainActivityLambda16(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static Runnable create(AlertDialog dialog) {
        return new MainActivityLambda16(dialog);
    }

    @Override
    public void run() {
        MainActivity.lambdaShowLocalChannelDialog13(dialog);
    }
}
