/*
 * A Func1 that captures a retry count, with a new instance built for each count. call casts its
 * argument to android.util.Pair and forwards it with the count to ObservableUtils._lambda$null$1.
 */
package com.calvezo.app.util.rx;

import android.util.Pair;

import rx.functions.Func1;

final class ObservableUtils$$Lambda$7 implements Func1 {
    private final int retryCount;

    private ObservableUtils$$Lambda$7(int retryCount) {
        this.retryCount = retryCount;
    }

    public static Func1 lambdaFactory$(int retryCount) {
        return new ObservableUtils$$Lambda$7(retryCount);
    }

    public final Object call(Object obj) {
        return ObservableUtils._lambda$null$1(this.retryCount, (Pair) obj);
    }
}
