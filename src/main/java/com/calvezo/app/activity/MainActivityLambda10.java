/*
 * Runnable bound to one MainActivity; running it calls MainActivity.lambdaUpdateChannelsByLogin7
 * with that activity. Instances come only from create, since the constructor is private.
 */
package com.calvezo.app.activity;

final class MainActivityLambda10 implements Runnable {
    private final MainActivity activity;

    private MainActivityLambda10(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new MainActivityLambda10(activity);
    }

    @Override
    public void run() {
        MainActivity.lambdaUpdateChannelsByLogin7(activity);
    }
}
