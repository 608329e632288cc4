/*
 * Packages an OnDataChangedListener as a Runnable whose run calls onDataChanged. This lets the
 * change notification be handed to code that accepts a Runnable, which runs it at whatever time
 * that code chooses.
 */
package com.calvezo.app.activity.vod_premium.abstraction;

final class UniversalRecyclerViewDataSource$$Lambda$1 implements Runnable {
    private final UniversalRecyclerViewDataSource.OnDataChangedListener listener;

    private UniversalRecyclerViewDataSource$$Lambda$1(UniversalRecyclerViewDataSource.OnDataChangedListener onDataChangedListener) {
        this.listener = onDataChangedListener;
    }

    public static Runnable lambdaFactory$(UniversalRecyclerViewDataSource.OnDataChangedListener onDataChangedListener) {
        return new UniversalRecyclerViewDataSource$$Lambda$1(onDataChangedListener);
    }

    @Override
    public void run() {
        // The listener notified is the one captured when this Runnable was created.
        this.listener.onDataChanged();
    }
}
