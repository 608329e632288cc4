/*
 * Turns on the all-caps text transformation of a given text view.
 */
package com.calvezo.view.util;

import android.widget.TextView;

/**
 * Helpers for text views.
 */
public final class TextViewUtils {

    private TextViewUtils() {
    }

    public static void setAllCaps(TextView view) {
        view.setAllCaps(true);
    }
}
