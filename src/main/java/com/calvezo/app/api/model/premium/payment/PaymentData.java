package com.calvezo.app.api.model.premium.payment;

import java.util.List;

/**
 * What the card screen starts with: the product to buy, the user's saved cards and the countries
 * cards can be billed in.
 */
public class PaymentData {

    private final ProductItem mProductItem;
    private final List<UserCreditCard> mUserCards;
    private final List<PaymentCountry> mCountries;

    public PaymentData(ProductItem productItem, List<UserCreditCard> userCards, List<PaymentCountry> countries) {
        mProductItem = productItem;
        mUserCards = userCards;
        mCountries = countries;
    }

    public ProductItem getProductItem() {
        return mProductItem;
    }

    public List<UserCreditCard> getUserCards() {
        return mUserCards;
    }
}
