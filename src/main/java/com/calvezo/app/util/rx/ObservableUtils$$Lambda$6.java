/*
 * A Func1 that captures a retry count, with a new instance built for each count. call casts its
 * argument to Observable and forwards it with the count to ObservableUtils._lambda$null$2.
 */
package com.calvezo.app.util.rx;

import rx.Observable;
import rx.functions.Func1;

final class ObservableUtils$$Lambda$6 implements Func1 {
    private final int retryCount;

    private ObservableUtils$$Lambda$6(int retryCount) {
        this.retryCount = retryCount;
    }

    public static Func1 lambdaFactory$(int retryCount) {
        return new ObservableUtils$$Lambda$6(retryCount);
    }

    public final Object call(Object obj) {
        return ObservableUtils._lambda$null$2(this.retryCount, (Observable) obj);
    }
}
