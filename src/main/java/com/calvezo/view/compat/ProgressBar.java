package com.calvezo.view.compat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform's progress bar, for layouts of every API level.
 */
public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
