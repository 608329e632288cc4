package com.calvezo.app.api.model.premium.payment;

/**
 * A purchase of a product, paid with the payment form's nonce.
 */
public class PurchaseRequest {

    private final ProductItem product;
    private final String paymentMethodNonce;

    public PurchaseRequest(ProductItem product, String paymentMethodNonce) {
        this.product = product;
        this.paymentMethodNonce = paymentMethodNonce;
    }
}
