package com.calvezo.app.util.rx;

import rx.Observable;
import rx.functions.Func1;

/**
 * Captures an int for each factory call. The input must be an Observable before it goes to
 * _lambda$null$2.
 */
final class ObservableUtils$$Lambda$6 implements Func1 {
    private final int value;

    private ObservableUtils$$Lambda$6(int i) {
        this.value = i;
    }

    public static Func1 lambdaFactory$(int i) {
        return new ObservableUtils$$Lambda$6(i);
    }

    public final Object call(Object obj) {
        return ObservableUtils._lambda$null$2(this.value, (Observable) obj);
    }
}
