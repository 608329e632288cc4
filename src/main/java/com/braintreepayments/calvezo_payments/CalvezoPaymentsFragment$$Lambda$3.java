/*
 * Passes a stream error to the fragment's onDataFetchError, as an RxJava Action1 holding the one
 * fragment given to create. The argument is cast to Throwable.
 */
package com.braintreepayments.calvezo_payments;

import rx.functions.Action1;

final class DataFetchErrorAction implements Action1 {
    private final CalvezoPaymentsFragment fragment;
    private DataFetchErrorAction(CalvezoPaymentsFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(CalvezoPaymentsFragment fragment) {
        return new DataFetchErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.onDataFetchError((Throwable)o);
    }
}
