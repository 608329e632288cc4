/*
 * A stateless Func1 shared as one static instance. It casts its argument to Throwable and returns
 * what ObservableUtils._lambda$null$4 produces for it.
 */
package com.calvezo.app.util.rx;

import rx.functions.Func1;

final class ObservableUtils$$Lambda$5 implements Func1 {
    private static final ObservableUtils$$Lambda$5 instance = new ObservableUtils$$Lambda$5();

    private ObservableUtils$$Lambda$5() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public final Object call(Object obj) {
        return ObservableUtils._lambda$null$4((Throwable) obj);
    }
}
