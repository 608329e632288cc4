package com.braintreepayments.api.dropin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.api.model.premium.payment.UserCreditCard;

/**
 * A saved card: its icon and "Visa ending in 1111".
 */
public class UserCreditCardView extends LinearLayout {

    ImageView mCardIcon;
    TextView mDescriptionView;

    public UserCreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bt_user_credit_card_view, this);
        ButterKnife.bind(this);
    }

    public void setUserCreditCardDetails(UserCreditCard card) {
        mDescriptionView.setText(getContext().getString(R.string.bt_card_description, card.getCardType(), card.getLastFour()));
    }
}
