package com.calvezo.app.api.model.premium.payment;

/**
 * A country cards can be billed in.
 */
public class PaymentCountry {

    private String code;
    private String name;
}
