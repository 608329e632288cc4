package com.calvezo.app.api.model.premium.payment;

/**
 * The client token the card payment form starts with.
 */
public class ClientKey {

    private String key;

    public String getKey() {
        return key;
    }
}
