package com.braintreepayments.api;

import com.braintreepayments.api.models.CardBuilder;

import java.util.UUID;

/**
 * Stand-in for the Braintree payment SDK (not served), the part the card screen calls: with the
 * payment client token, it turns a card's details into a payment method nonce, which the app's server
 * then saves as a card or charges. Braintree's gateway does that; here the nonce is made on the device
 * and pays nothing: the server stand-in's billing answers unpaid.
 */
public final class Braintree {

    /** Hears of a card's nonce. */
    public interface PaymentMethodNonceListener {
        void onPaymentMethodNonce(String paymentMethodNonce);
    }

    private Braintree() {
    }

    /** A client for the client token the app's server gave. */
    public static Braintree getInstance(String clientToken) {
        if (clientToken == null) {
            throw new IllegalArgumentException("No client token");
        }
        return new Braintree();
    }

    public void tokenize(CardBuilder card, PaymentMethodNonceListener listener) {
        String number = card.getCardNumber();
        listener.onPaymentMethodNonce("nonce-" + number.substring(Math.max(0, number.length() - 4)) + "-" + UUID.randomUUID());
    }
}
