/*
 * While a one-second CountDownTimer runs down from the timeout, the button is disabled and shows
 * the seconds left; at zero it is enabled again and its label comes back. setTimeout must come
 * before reset or startCountDown, because both read the timeout.
 */
package com.calvezo.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.calvezo.player.R;

/**
 * A button that can be pressed only once its timeout (in seconds) has been counted down on it.
 */
public class CountDownButton extends Button {

    private final CharSequence mLabel;
    private int mTimeout;
    private CountDownTimer mTimer;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the text set at inflation as the label shown whenever no seconds are left.
        mLabel = getText();
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public int getTimeout() {
        return mTimeout;
    }

    /**
     * Stops counting and shows the whole timeout.
     */
    public void reset() {
        cancelCountDown();
        show(mTimeout);
    }

    public void startCountDown() {
        cancelCountDown();
        mTimer = new CountDownTimer(mTimeout * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 2400 ms left shows 3 and 400 ms shows 1; the button enables only
                // at onFinish.
                show((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                show(0);
            }
        }.start();
    }

    public void cancelCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void show(long secondsLeft) {
        // Zero or less enables the button, so after reset with a timeout of 0 it can be pressed at
        // once.
        setEnabled(secondsLeft <= 0);
        setText(secondsLeft > 0 ? getContext().getString(R.string.count_down_seconds, secondsLeft) : mLabel);
    }
}
