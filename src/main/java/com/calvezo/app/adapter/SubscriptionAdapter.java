package com.calvezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.api.model.Subscription;

import java.util.List;
import java.util.Vector;

/**
 * The subscriptions of one type: title, price and selector state, the state told by a word and a colour.
 */
public class SubscriptionAdapter extends BaseAdapter {

    /** Backgrounds by selector state 1 to 4: to add, in the cart, busy, subscribed. */
    private static final int[] STATE_COLORS = {0xFFECEFF1, 0xFFA5D6A7, 0xFFFFE082, 0xFF90CAF9};

    private final Context mContext;
    private final Vector<Subscription> mData;

    public SubscriptionAdapter(Context context, Vector<Subscription> data) {
        mContext = context;
        mData = data;
    }

    public List<Subscription> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Subscription getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    /**
     * Item views carry no layout params, so that a {@link com.calvezo.app.widget.BigGridView} gives
     * them its row height.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.subscription_item, null);
        Subscription subscription = getItem(position);
        int state = subscription.getSelectorState();
        ((TextView) view.findViewById(R.id.subscription_title)).setText(subscription.getTitle());
        ((TextView) view.findViewById(R.id.subscription_price)).setText(subscription.getPrice().toString());
        ((TextView) view.findViewById(R.id.subscription_state)).setText(
                mContext.getResources().getStringArray(R.array.subscription_states)[state - 1]);
        view.setBackgroundColor(STATE_COLORS[state - 1]);
        return view;
    }
}
