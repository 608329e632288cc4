/*
 * Wraps the list of payment countries under a data field.
 */
package com.calvezo.app.api.model.premium.payment;

import java.util.List;

public class CountriesResponse {

    private List<PaymentCountry> data;

    public List<PaymentCountry> getData() {
        return data;
    }
}
