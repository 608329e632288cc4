package com.calvezo.app.util.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide, which loads the images.
 */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }

    /** Drops the view's pending load. */
    public static void clear(View view) {
        com.bumptech.glide.Glide.clear(view);
    }
}
