/*
 * A stateless Observable.Transformer shared as one static instance. call casts its argument to
 * Observable and returns whatever ObservableUtils._lambda$applySchedulers$0 builds from it.
 */
package com.calvezo.app.util.rx;

import rx.Observable;

final class ObservableUtils$$Lambda$2 implements Observable.Transformer {
    private static final ObservableUtils$$Lambda$2 instance = new ObservableUtils$$Lambda$2();

    private ObservableUtils$$Lambda$2() {
    }

    public static Observable.Transformer lambdaFactory$() {
        return instance;
    }

    public final Object call(Object obj) {
        return ObservableUtils._lambda$applySchedulers$0((Observable) obj);
    }
}
