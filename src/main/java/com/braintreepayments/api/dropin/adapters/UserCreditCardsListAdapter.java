package com.braintreepayments.api.dropin.adapters;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braintreepayments.api.BraintreePaymentActivityExt;
import com.braintreepayments.api.dropin.view.UserCreditCardView;
import com.calvezo.app.api.model.premium.payment.UserCreditCard;

import java.util.List;

/**
 * The saved cards of the choice dialog; a tap tells the listener which one was chosen.
 */
public class UserCreditCardsListAdapter extends BaseAdapter implements DialogInterface.OnClickListener {

    /** Hears of the card the user chose, by its index. */
    public interface UserCreditCardSelectedListener {
        void onUserCreditCardSelected(int index);
    }

    private final BraintreePaymentActivityExt mActivity;
    private final UserCreditCardSelectedListener mListener;
    private final List<UserCreditCard> mCards;

    public UserCreditCardsListAdapter(BraintreePaymentActivityExt activity, UserCreditCardSelectedListener listener,
                                      List<UserCreditCard> cards) {
        mActivity = activity;
        mListener = listener;
        mCards = cards;
    }

    @Override
    public int getCount() {
        return mCards.size();
    }

    @Override
    public UserCreditCard getItem(int position) {
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCreditCardView view = convertView != null ? (UserCreditCardView) convertView : new UserCreditCardView(mActivity, null);
        view.setUserCreditCardDetails(getItem(position));
        return view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mListener.onUserCreditCardSelected(which);
    }
}
