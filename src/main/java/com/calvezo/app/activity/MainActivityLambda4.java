/*
 * Runnable bound to one MainActivity; running it calls MainActivity.lambdaNew3 with that activity.
 * Instances come only from create, since the constructor is private.
 */
package com.calvezo.app.activity;

final class MainActivityLambda4 implements Runnable {
    private final MainActivity activity;

    private MainActivityLambda4(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new MainActivityLambda4(activity);
    }

    @Override
    public void run() {
        MainActivity.lambdaNew3(activity);
    }
}
