/*
 * Runnable bound to one MainActivity; running it calls that activity's own checkOpenAction method.
 * Instances come only from create, since the constructor is private.
 */
package com.calvezo.app.activity;

final class MainActivityLambda7 implements Runnable {
    private final MainActivity activity;

    private MainActivityLambda7(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new MainActivityLambda7(activity);
    }

    @Override
    public void run() {
        activity.checkOpenAction();
    }
}
