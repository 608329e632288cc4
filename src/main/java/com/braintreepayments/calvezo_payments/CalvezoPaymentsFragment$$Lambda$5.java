/*
 * Routes a card-creation error to the fragment's onCardCreationFailed, as an Action1 tied through
 * create to one fragment. The item is cast to Throwable.
 */
package com.braintreepayments.calvezo_payments;

import rx.functions.Action1;

final class CardCreationFailedAction implements Action1 {
    private final CalvezoPaymentsFragment fragment;
    private CardCreationFailedAction(CalvezoPaymentsFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(CalvezoPaymentsFragment fragment) {
        return new CardCreationFailedAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.onCardCreationFailed((Throwable)o);
    }
}
