package com.braintreepayments.api;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.calvezo_payments.CalvezoPaymentsFragment;
import com.calvezo.app.R;
import com.calvezo.app.api.model.premium.payment.PaymentData;
import com.calvezo.app.api.model.premium.payment.UserCreditCard;

/**
 * The card screen of a purchase (PaymentRequest.getIntent): what is bought, the user's saved card to
 * pay with, another one to choose or a new one to add; CalvezoPaymentsFragment loads and saves them.
 * Submit returns the card's token and the product with RESULT_OK; data that can't be loaded returns
 * {@link #BRAINTREE_RESULT_SERVER_ERROR} with the error.
 */
public class BraintreePaymentActivityExt extends AppCompatActivity {

    public static final int BRAINTREE_RESULT_SERVER_ERROR = 3;
    private static final String TAG_PAYMENTS = "calvezo_payments";

    private PaymentRequest mPaymentRequest;
    private Bundle mState;
    private PaymentData mPaymentData;
    private SelectUserCreditCardViewController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_payment_activity);
        mPaymentRequest = (PaymentRequest) getIntent().getSerializableExtra(PaymentRequest.EXTRA_CHECKOUT_REQUEST);
        mState = savedInstanceState != null ? savedInstanceState : new Bundle();
        ((TextView) findViewById(R.id.bt_description)).setText(mPaymentRequest.getDescription());
        findViewById(R.id.bt_card_form_submit).setOnClickListener(v -> addCard());
        if (getSupportFragmentManager().findFragmentByTag(TAG_PAYMENTS) == null) {
            getSupportFragmentManager().beginTransaction().add(new CalvezoPaymentsFragment(), TAG_PAYMENTS).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mController != null) {
            mController.onSaveInstanceState(outState);
        }
    }

    public PaymentRequest getPaymentRequest() {
        return mPaymentRequest;
    }

    /**
     * Shows the saved cards with the one at index selected active (below 0: the one chosen before),
     * or the form for a new card when there is none.
     */
    public void showPaymentData(PaymentData data, int selected) {
        mPaymentData = data;
        findViewById(R.id.bt_progress).setVisibility(View.GONE);
        if (data.getUserCards().isEmpty()) {
            showAddCreditCardView();
            return;
        }
        if (selected >= 0) {
            mState.putInt("com.braintreepayments.api.dropin.EXTRA_SELECTED_USER_CARD", selected);
        }
        mController = new SelectUserCreditCardViewController(this, mState, findViewById(R.id.bt_user_cards),
                data.getUserCards(), mPaymentRequest);
        showPanel(R.id.bt_user_cards);
    }

    public void showAddCreditCardView() {
        showPanel(R.id.bt_card_form);
    }

    /** A new card was refused: the form tells why. */
    public void showCardError(String message) {
        ((TextView) findViewById(R.id.bt_card_number)).setError(message);
    }

    public void finalizeSelection(UserCreditCard card) {
        setResult(RESULT_OK, new Intent().putExtra("com.braintreepayments.api.dropin.EXTRA_CARD_TOKEN", card.getToken())
                .putExtra("user_current_product", mPaymentData.getProductItem()));
        finish();
    }

    public void finishWithError(Throwable error) {
        setResult(BRAINTREE_RESULT_SERVER_ERROR, new Intent().putExtra("com.braintreepayments.api.dropin.EXTRA_ERROR_MESSAGE",
                new RuntimeException(String.valueOf(error))));
        finish();
    }

    private void showPanel(int id) {
        findViewById(R.id.bt_user_cards).setVisibility(id == R.id.bt_user_cards ? View.VISIBLE : View.GONE);
        findViewById(R.id.bt_card_form).setVisibility(id == R.id.bt_card_form ? View.VISIBLE : View.GONE);
    }

    /** The form's card becomes a nonce, which the server saves as a card. */
    private void addCard() {
        CardBuilder card = new CardBuilder().cardNumber(text(R.id.bt_card_number))
                .expirationDate(text(R.id.bt_card_expiration)).cvv(text(R.id.bt_card_cvv));
        Braintree.getInstance(mPaymentRequest.getClientToken()).tokenize(card, ((CalvezoPaymentsFragment)
                getSupportFragmentManager().findFragmentByTag(TAG_PAYMENTS))::createCard);
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }
}
