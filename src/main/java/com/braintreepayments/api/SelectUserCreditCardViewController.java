/*
 * Shows the user's saved cards as one active choice, with a link and a submit button. The
 * constructor binds the views, restores the selected index from the saved bundle and renders that
 * card through setupPaymentMethod. Tapping the card view or the link can open a chooser dialog,
 * whose adapter calls back onUserCreditCardSelected to update the index and re-render. Submit
 * hands the active card to the activity. mActiveUserCard is the only selection state, and it is
 * written to the bundle on save.
 */
package com.braintreepayments.api;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.adapters.UserCreditCardsListAdapter;
import com.braintreepayments.api.dropin.view.UserCreditCardView;
import com.calvezo.app.R;
import com.calvezo.app.api.model.premium.payment.UserCreditCard;

import java.util.List;

public class SelectUserCreditCardViewController extends BraintreeViewController
        implements UserCreditCardsListAdapter.UserCreditCardSelectedListener {

    @BindView(R.id.bt_change_user_card_link)
    TextView mChangeMethodView;

    @BindView(R.id.bt_select_user_card_submit_button)
    Button mSubmitButton;

    @BindView(R.id.bt_selected_user_card_view)
    UserCreditCardView mUserCreditCardView;

    /**
     * This is an index into mUserCreditCards, which getActiveUserCreditCard reads directly. The
     * list must be non-empty and the index in range, or get throws.
     */
    private List<UserCreditCard> mUserCreditCards;
    private int mActiveUserCard;

    public SelectUserCreditCardViewController(BraintreePaymentActivityExt activity, Bundle savedInstanceState,
            View root, List<UserCreditCard> userCreditCards, PaymentRequest paymentRequest) {
        super(activity, root, paymentRequest);
        mUserCreditCards = userCreditCards;
        // Binding must come before setText and setupPaymentMethod, because both read the bound
        // fields. Views are found from the activity, not from root.
        ButterKnife.bind(this, activity);
        mSubmitButton.setText(getSubmitButtonText());
        // savedInstanceState is dereferenced here, so it must be non-null. On a first launch the
        // key is absent, and 0 selects the first card.
        if (savedInstanceState.containsKey("com.braintreepayments.api.dropin.EXTRA_SELECTED_USER_CARD")) {
            mActiveUserCard = savedInstanceState.getInt("com.braintreepayments.api.dropin.EXTRA_SELECTED_USER_CARD");
        } else {
            mActiveUserCard = 0;
        }
        setupPaymentMethod();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("com.braintreepayments.api.dropin.EXTRA_SELECTED_USER_CARD", mActiveUserCard);
    }

    @OnClick({R.id.bt_selected_user_card_view, R.id.bt_change_user_card_link,
            R.id.bt_select_user_card_submit_button})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_selected_user_card_view:
                // With one card there is nothing to choose, so tapping the card view does nothing.
                if (mUserCreditCards.size() > 1) {
                    showUserCardsDialog();
                }
                break;
            case R.id.bt_change_user_card_link:
                // With a single saved card the link adds a new card instead of choosing one
                if (mUserCreditCards.size() == 1) {
                    launchFormView();
                } else {
                    showUserCardsDialog();
                }
                break;
            case R.id.bt_select_user_card_submit_button:
                // Disabling the button before finalizeSelection keeps a second tap from submitting
                // twice.
                mSubmitButton.setEnabled(false);
                mActivity.finalizeSelection(getActiveUserCreditCard());
                break;
        }
    }

    protected void setupPaymentMethod() {
        mUserCreditCardView.setUserCreditCardDetails(getActiveUserCreditCard());
        final TextView link = (TextView) findView(R.id.bt_change_user_card_link);
        // Example: one saved card shows the add-card label, matching the link's launchFormView
        // branch in onClick, while two or more show the change label.
        link.setText(mUserCreditCards.size() == 1 ? R.string.bt_add_user_card : R.string.bt_change_user_card);
    }

    private void showUserCardsDialog() {
        final UserCreditCardsListAdapter userCreditCardsListAdapter =
                new UserCreditCardsListAdapter(mActivity, this, mUserCreditCards);
        final ContextThemeWrapper contextThemeWrapper =
                new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // The adapter supplies the dialog's rows and also handles clicks on them. The positive
        // button skips the list and opens the add-card form instead.
        new AlertDialog.Builder(contextThemeWrapper)
                .setTitle(R.string.bt_choose_user_card)
                .setAdapter(userCreditCardsListAdapter, userCreditCardsListAdapter)
                .setPositiveButton(R.string.bt_add_new_user_card,
                        (dialog, which) -> launchFormView())
                .show();
    }

    private void launchFormView() {
        mActivity.showAddCreditCardView();
    }

    @Override
    public void onUserCreditCardSelected(int index) {
        mActiveUserCard = index;
        setupPaymentMethod();
    }

    private UserCreditCard getActiveUserCreditCard() {
        return mUserCreditCards.get(mActiveUserCard);
    }
}
