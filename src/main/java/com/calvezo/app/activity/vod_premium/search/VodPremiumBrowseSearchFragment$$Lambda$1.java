/*
 * Adapts an RxJava Func1 to VodPremiumBrowseSearchFragment's static onCreateOptionsMenu lambda,
 * casting each emitted value to String; it keeps no state, so the factory returns one shared
 * instance.
 */
package com.calvezo.app.activity.vod_premium.search;

import rx.functions.Func1;

final class VodPremiumBrowseSearchFragment$$Lambda$1 implements Func1 {

    private static final VodPremiumBrowseSearchFragment$$Lambda$1 instance = new VodPremiumBrowseSearchFragment$$Lambda$1();

    private VodPremiumBrowseSearchFragment$$Lambda$1() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return VodPremiumBrowseSearchFragment._lambda$onCreateOptionsMenu$0((String) o);
    }
}
