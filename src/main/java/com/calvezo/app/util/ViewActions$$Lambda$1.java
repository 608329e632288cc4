/*
 * A Runnable holding a RecyclerView and an Integer position. When run, it passes both to
 * ViewActions._lambda$null$2. Each call to lambdaFactory$ builds a new instance for that pair.
 */
package com.calvezo.app.util;

import android.support.v7.widget.RecyclerView;

final class ViewActions$$Lambda$1 implements Runnable {
    private final Integer position;
    private final RecyclerView recyclerView;

    private ViewActions$$Lambda$1(RecyclerView recyclerView, Integer position) {
        this.recyclerView = recyclerView;
        this.position = position;
    }

    public static Runnable lambdaFactory$(RecyclerView recyclerView, Integer position) {
        return new ViewActions$$Lambda$1(recyclerView, position);
    }

    public void run() {
        ViewActions._lambda$null$2(this.recyclerView, this.position);
    }
}
