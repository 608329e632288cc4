package com.braintreepayments.api;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * What the card screen is to pay for and how it reads: the SKU and title of the product, its
 * descriptions and amount, the payment client token and the submit button's text.
 */
public class PaymentRequest implements Serializable {

    static final String EXTRA_CHECKOUT_REQUEST = "com.braintreepayments.api.dropin.EXTRA_CHECKOUT_REQUEST";

    private long mSkuId;
    private long mTitleId;
    private String mPrimaryDescription;
    private String mSecondaryDescription;
    private boolean mDefaultFirst;
    private String mAmount;
    private String mClientToken;
    private String mSubmitButtonText;

    public PaymentRequest skuId(long skuId) {
        mSkuId = skuId;
        return this;
    }

    public PaymentRequest titleId(long titleId) {
        mTitleId = titleId;
        return this;
    }

    public PaymentRequest primaryDescription(String primaryDescription) {
        mPrimaryDescription = primaryDescription;
        return this;
    }

    public PaymentRequest secondaryDescription(String secondaryDescription) {
        mSecondaryDescription = secondaryDescription;
        return this;
    }

    /** Whether the saved card shows first, before the form for a new one. */
    public PaymentRequest defaultFirst(boolean defaultFirst) {
        mDefaultFirst = defaultFirst;
        return this;
    }

    public PaymentRequest amount(String amount) {
        mAmount = amount;
        return this;
    }

    public PaymentRequest clientToken(String clientToken) {
        mClientToken = clientToken;
        return this;
    }

    public PaymentRequest submitButtonText(String submitButtonText) {
        mSubmitButtonText = submitButtonText;
        return this;
    }

    /** Opens the card screen for this request. */
    public Intent getIntent(Context context) {
        return new Intent(context, BraintreePaymentActivityExt.class).putExtra(EXTRA_CHECKOUT_REQUEST, this);
    }

    public long getSkuId() {
        return mSkuId;
    }

    public long getTitleId() {
        return mTitleId;
    }

    String getClientToken() {
        return mClientToken;
    }

    String getSubmitButtonText() {
        return mSubmitButtonText;
    }

    /** The header: "HQ  Movie name  $4.99". */
    String getDescription() {
        return mPrimaryDescription + "  " + mSecondaryDescription + "  " + mAmount;
    }
}
