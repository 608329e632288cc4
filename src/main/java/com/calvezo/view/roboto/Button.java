package com.calvezo.view.roboto;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A button in Roboto, the platform's default typeface.
 */
public class Button extends android.widget.Button {

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
