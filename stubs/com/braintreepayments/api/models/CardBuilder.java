package com.braintreepayments.api.models;

/**
 * Stand-in for the Braintree payment SDK's card details (see com.braintreepayments.api.Braintree).
 */
public class CardBuilder {

    private String mCardNumber;
    /**
     * Never read here, nor mCvv; Braintree sends both for tokenizing.
     */
    private String mExpirationDate;
    private String mCvv;

    public CardBuilder cardNumber(String cardNumber) {
        mCardNumber = cardNumber;
        return this;
    }

    /** As MM/YY. */
    public CardBuilder expirationDate(String expirationDate) {
        mExpirationDate = expirationDate;
        return this;
    }

    public CardBuilder cvv(String cvv) {
        mCvv = cvv;
        return this;
    }

    public String getCardNumber() {
        return mCardNumber;
    }
}
