/*
 * Describes a saved card by token, card type and last four digits; no full card number is stored.
 */
package com.calvezo.app.api.model.premium.payment;

/**
 * A card saved for the user.
 */
public class UserCreditCard {

    private String token;
    private String cardType;
    private String lastFour;

    public String getToken() {
        return token;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLastFour() {
        return lastFour;
    }
}
