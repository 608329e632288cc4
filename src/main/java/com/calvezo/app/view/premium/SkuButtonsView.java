package com.calvezo.app.view.premium;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.view.roboto.Button;

/**
 * A title's SKU bubbles: purchase, and play when owned, with a divider between the two.
 */
public class SkuButtonsView extends LinearLayout {

    Button mPurchase;
    View mDivider;
    Button mPlay;

    public SkuButtonsView(Context context) {
        super(context);
        inflate(context, R.layout.premium_sku_buttons, this);
        ButterKnife.bind(this);
    }

    /** The purchase bubble's text and tap; a null tap hides it. */
    public void setPurchase(CharSequence text, View.OnClickListener listener) {
        mPurchase.setText(text);
        show(mPurchase, listener);
    }

    /** The play bubble's tap; null hides it. */
    public void setPlay(View.OnClickListener listener) {
        show(mPlay, listener);
    }

    private void show(Button button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setVisibility(listener != null ? VISIBLE : GONE);
        mDivider.setVisibility(mPurchase.getVisibility() == VISIBLE && mPlay.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }
}
