package com.braintreepayments.api;

import android.os.Bundle;
import android.view.View;

/**
 * A part of the card screen, over the views under its root, for a payment request.
 */
public abstract class BraintreeViewController {

    protected BraintreePaymentActivityExt mActivity;
    private final View mRootView;
    private final PaymentRequest mPaymentRequest;

    public BraintreeViewController(BraintreePaymentActivityExt activity, View root, PaymentRequest paymentRequest) {
        mActivity = activity;
        mRootView = root;
        mPaymentRequest = paymentRequest;
    }

    /** Saves what the user chose, to show it again when the screen is made anew. */
    public abstract void onSaveInstanceState(Bundle outState);

    protected String getSubmitButtonText() {
        return mPaymentRequest.getSubmitButtonText();
    }

    protected View findView(int id) {
        return mRootView.findViewById(id);
    }
}
