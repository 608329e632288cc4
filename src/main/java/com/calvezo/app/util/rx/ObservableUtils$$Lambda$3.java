/*
 * An Observable.Transformer that captures a retry count, with a new instance built for each count.
 * call passes that count and the incoming Observable to ObservableUtils._lambda$addRetry$3.
 */
package com.calvezo.app.util.rx;

import rx.Observable;

final class ObservableUtils$$Lambda$3 implements Observable.Transformer {
    private final int retryCount;

    private ObservableUtils$$Lambda$3(int i) {
        this.retryCount = i;
    }

    public static Observable.Transformer lambdaFactory$(int i) {
        return new ObservableUtils$$Lambda$3(i);
    }

    public final Object call(Object obj) {
        return ObservableUtils._lambda$addRetry$3(this.retryCount, (Observable) obj);
    }
}
