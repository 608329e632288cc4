/*
 * Forwards each emitted PaymentData to the fragment's onDataFetched, as an RxJava Action1 tied
 * through create to one fragment instance. The item is cast, so the source must emit PaymentData.
 */
package com.braintreepayments.calvezo_payments;

import com.calvezo.app.api.model.premium.payment.PaymentData;

import rx.functions.Action1;

final class DataFetchedAction implements Action1 {
    private final CalvezoPaymentsFragment fragment;
    private DataFetchedAction(CalvezoPaymentsFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(CalvezoPaymentsFragment fragment) {
        return new DataFetchedAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.onDataFetched((PaymentData)o);
    }
}
