/*
 * A single shared Func1 that casts its argument to Throwable and returns whatever
 * VodPremiumResolvableDataSourceFactory._lambda$create$0 gives back for it; lambdaFactory$ always
 * returns that same instance.
 */
package com.calvezo.app.source.factory;

import rx.functions.Func1;

final class VodPremiumResolvableDataSourceFactory$$Lambda$1 implements Func1 {
    private static final VodPremiumResolvableDataSourceFactory$$Lambda$1 instance = new VodPremiumResolvableDataSourceFactory$$Lambda$1();

    private VodPremiumResolvableDataSourceFactory$$Lambda$1() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return VodPremiumResolvableDataSourceFactory._lambda$create$0((Throwable) obj);
    }
}
