/*
 * Forwards a created UserCreditCard to the fragment's onCardCreated, as an RxJava Action1 tied
 * through create to one fragment. Any other item type fails the cast.
 */
package com.braintreepayments.calvezo_payments;

import com.calvezo.app.api.model.premium.payment.UserCreditCard;

import rx.functions.Action1;

final class CardCreatedAction implements Action1 {
    private final CalvezoPaymentsFragment fragment;
    private CardCreatedAction(CalvezoPaymentsFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(CalvezoPaymentsFragment fragment) {
        return new CardCreatedAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.onCardCreated((UserCreditCard)o);
    }
}
