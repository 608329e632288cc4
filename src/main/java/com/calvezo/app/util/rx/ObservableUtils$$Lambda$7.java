package com.calvezo.app.util.rx;

import android.util.Pair;

import rx.functions.Func1;

/**
 * Captures an int for each factory call. The input must be an android.util.Pair before it goes to
 * _lambda$null$1.
 */
final class ObservableUtils$$Lambda$7 implements Func1 {
    private final int value;

    private ObservableUtils$$Lambda$7(int i) {
        this.value = i;
    }

    public static Func1 lambdaFactory$(int i) {
        return new ObservableUtils$$Lambda$7(i);
    }

    public final Object call(Object obj) {
        return ObservableUtils._lambda$null$1(this.value, (Pair) obj);
    }
}
