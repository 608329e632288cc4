/*
 * A stateless Observable.Transformer shared as one static instance. call casts its argument to
 * Observable and returns the result of ObservableUtils._lambda$describeGenericErrors$5 on it.
 */
package com.calvezo.app.util.rx;

import rx.Observable;

final class ObservableUtils$$Lambda$4 implements Observable.Transformer {
    private static final ObservableUtils$$Lambda$4 instance = new ObservableUtils$$Lambda$4();

    private ObservableUtils$$Lambda$4() {
    }

    public static Observable.Transformer lambdaFactory$() {
        return instance;
    }

    public final Object call(Object obj) {
        return ObservableUtils._lambda$describeGenericErrors$5((Observable) obj);
    }
}
