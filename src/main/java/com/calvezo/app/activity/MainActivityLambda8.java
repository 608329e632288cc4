/*
 * Runnable that captures a MainActivity and a ChannelGroup fixed at creation; running it calls
 * MainActivity.lambdaHandleGroupUrl6 with both. Instances come only from create, since the
 * constructor is private.
 */
package com.calvezo.app.activity;

import com.calvezo.app.api.model.channel.ChannelGroup;

final class MainActivityLambda8 implements Runnable {
    private final MainActivity activity;
    private final ChannelGroup group;

    private MainActivityLambda8(MainActivity activity, ChannelGroup group) {
        this.activity = activity;
        this.group = group;
    }

    public static Runnable create(MainActivity activity, ChannelGroup group) {
        return new MainActivityLambda8(activity, group);
    }

    @Override
    public void run() {
        MainActivity.lambdaHandleGroupUrl6(activity, group);
    }
}
