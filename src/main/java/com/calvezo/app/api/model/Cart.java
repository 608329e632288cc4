package com.calvezo.app.api.model;

import org.joda.money.CurrencyUnit;
import org.joda.money.Money;

import java.math.BigDecimal;

/**
 * The session's cart as the server last told it: its total. Empty until then.
 */
public class Cart {

    private BigDecimal total = BigDecimal.ZERO;
    private String currency = CurrencyUnit.USD.getCode();

    public Money getPrice() {
        return Money.of(CurrencyUnit.of(currency), total);
    }

    /**
     * Takes the total of the server's answer, so that whoever holds this cart sees it.
     */
    public void set(Cart cart) {
        total = cart.total;
        currency = cart.currency;
    }
}
