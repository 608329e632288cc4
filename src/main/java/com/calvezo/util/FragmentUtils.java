/*
 * Forwards key events to the fragment manager's fragments in list order, stops at the first one
 * that consumes them and reports whether any did.
 */
package com.calvezo.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

/**
 * Hands key events to the added fragments that take them ({@link KeyEvent.Callback}).
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * @return true when a fragment consumed the key's down or up event
     */
    public static boolean onKeyPress(FragmentManager manager, int keyCode, KeyEvent event) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof KeyEvent.Callback && fragment.isAdded()) {
                KeyEvent.Callback callback = (KeyEvent.Callback) fragment;
                // An up action goes to onKeyUp; every other action, including ACTION_MULTIPLE,
                // goes to onKeyDown.
                boolean consumed = event.getAction() == KeyEvent.ACTION_UP
                        ? callback.onKeyUp(keyCode, event) : callback.onKeyDown(keyCode, event);
                if (consumed) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean onKeyLongPress(FragmentManager manager, int keyCode, KeyEvent event) {
        for (Fragment fragment : manager.getFragments()) {
            // Because of short-circuit order, onKeyLongPress is called only on added fragments
            // that implement the callback, and the loop ends at the first that returns true.
            if (fragment instanceof KeyEvent.Callback && fragment.isAdded()
                    && ((KeyEvent.Callback) fragment).onKeyLongPress(keyCode, event)) {
                return true;
            }
        }
        return false;
    }
}
