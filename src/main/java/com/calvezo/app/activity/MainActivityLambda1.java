/*
 * Runnable bound to one MainActivity; running it calls MainActivity.lambdaNew0 with that activity.
 * Instances come only from create, since the constructor is private.
 */
package com.calvezo.app.activity;

final class MainActivityLambda1 implements Runnable {
    private final MainActivity activity;

    private MainActivityLambda1(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new MainActivityLambda1(activity);
    }

    @Override
    public void run() {
        MainActivity.lambdaNew0(activity);
    }
}
