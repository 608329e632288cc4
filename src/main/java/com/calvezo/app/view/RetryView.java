/*
 * A vertical, centred layout built in code, holding a line of text that says why loading failed
 * above a Retry button whose look follows the layout's own state.
 */
package com.calvezo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvezo.app.R;

/**
 * Why something failed to load, over a Retry button; a tap anywhere on it is the retry.
 */
public class RetryView extends LinearLayout {

    private final TextView mDescription;

    public RetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mDescription = new TextView(context);
        addView(mDescription);
        Button button = new Button(context);
        button.setText(R.string.buttons_retry);
        // The button takes no clicks, so a touch falls through to this layout's click listener,
        // and it draws the layout's pressed and focused states as its own.
        button.setClickable(false);
        button.setDuplicateParentStateEnabled(true);
        addView(button);
    }

    public void setRetryDescription(String description) {
        mDescription.setText(description);
    }
}
