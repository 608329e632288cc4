package com.calvezo.view.roboto;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text in Roboto, the platform's default typeface.
 */
public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
