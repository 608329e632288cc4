/*
 * Dialog click listener that captures a MainActivity and a channel id fixed at creation; each
 * click calls MainActivity.lambdaShowAdultDialog10 with the activity, that id, then both click
 * arguments unchanged. Instances come only from create.
 */
package com.calvezo.app.activity;

import android.content.DialogInterface;

final class MainActivityLambda13 implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final int channelId;

    private MainActivityLambda13(MainActivity activity, int channelId) {
        this.activity = activity;
        this.channelId = channelId;
    }

    public static DialogInterface.OnClickListener create(MainActivity activity, int channelId) {
        return new MainActivityLambda13(activity, channelId);
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        MainActivity.lambdaShowAdultDialog10(activity, channelId, di, i);
    }
}
