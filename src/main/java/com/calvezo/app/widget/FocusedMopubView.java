/*
 * Lets a D-pad or remote click a MoPub banner. Center and Enter key events are turned into touch
 * events at the view's middle and dispatched as touches, while other keys pass through unchanged.
 * Each layout that changes the bounds updates the touch point, and the emulator keeps the down
 * time of the last key press so the matching release forms one gesture.
 */
package com.calvezo.app.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.calvezo.app.R;

public class FocusedMopubView extends BaseMopubView {
    private final MotionEventEmulator mMotionEventEmulator;

    public FocusedMopubView(Context context) {
        super(context, null);
        mMotionEventEmulator = new MotionEventEmulator();
    }

    public FocusedMopubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(false);
        // Blocking descendant focus keeps focus on this container, which draws the focused
        // background and receives the key events.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setBackgroundResource(R.drawable.focused_background);
        mMotionEventEmulator = new MotionEventEmulator();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                ? dispatchTouchEvent(mMotionEventEmulator.emulate(event)) : super.dispatchKeyEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Coordinates are relative to this view: a banner laid out from 10 to 330 horizontally
            // gets an x of 160. Until the first layout with changed bounds, both stay 0.
            mMotionEventEmulator.setXPos((r - l) / 2);
            mMotionEventEmulator.setYPos((b - t) / 2);
        }
    }

    private static final class MotionEventEmulator {
        private long mDownTime;
        private int mXPos;
        private int mYPos;

        private MotionEvent emulate(KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                mDownTime = SystemClock.uptimeMillis();
            }
            // The key action value is passed through unchanged as the motion action. KeyEvent and
            // MotionEvent both use 0 for down and 1 for up, so a press becomes a touch down and a
            // release becomes a touch up with the same down time.
            return getMotionEvent(keyEvent.getAction());
        }

        public void setXPos(int XPos) {
            mXPos = XPos;
        }

        public void setYPos(int YPos) {
            mYPos = YPos;
        }

        private MotionEvent getMotionEvent(int action) {
            long eventTime = SystemClock.uptimeMillis();
            return MotionEvent.obtain(mDownTime, eventTime, action, mXPos, mYPos, 0);
        }
    }
}
