/*
 * A stateless Func2 shared as one static instance. It combines its two arguments into an
 * android.util.Pair, with the first argument as first and the second as second.
 */
package com.calvezo.app.util.rx;

import android.util.Pair;

import rx.functions.Func2;

final class ObservableUtils$$Lambda$1 implements Func2 {
    private static final ObservableUtils$$Lambda$1 instance = new ObservableUtils$$Lambda$1();

    private ObservableUtils$$Lambda$1() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    public final Object call(Object obj, Object obj2) {
        return Pair.create(obj, obj2);
    }
}
