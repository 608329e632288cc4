/*
 * Runnable bound to one MainActivity; running it calls that activity's own tryRefreshChannelList
 * method. Instances come only from create, since the constructor is private.
 */
package com.calvezo.app.activity;

final class MainActivityLambda9 implements Runnable {
    private final MainActivity activity;

    private MainActivityLambda9(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new MainActivityLambda9(activity);
    }

    @Override
    public void run() {
        activity.tryRefreshChannelList();
    }
}
