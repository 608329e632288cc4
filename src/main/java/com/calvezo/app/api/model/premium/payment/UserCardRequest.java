package com.calvezo.app.api.model.premium.payment;

/**
 * A card to save, as the payment form's nonce.
 */
public class UserCardRequest {

    private final String paymentMethodNonce;

    public UserCardRequest(String paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }
}
