package com.calvezo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button in a list row.
 */
public class ListImageView extends ImageView {

    public ListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
