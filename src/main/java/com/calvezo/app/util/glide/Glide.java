package com.calvezo.app.util.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide, which loads the images: URLs, and the app's own drawables named
 * "drawable://" followed by the resource id.
 */
public final class Glide {

    private static final String DRAWABLE = "drawable://";

    private final RequestManager mManager;

    private Glide(RequestManager manager) {
        mManager = manager;
    }

    public static Glide with(Context context) {
        return new Glide(com.bumptech.glide.Glide.with(context));
    }

    public DrawableTypeRequest<?> load(String url) {
        return url != null && url.startsWith(DRAWABLE)
                ? mManager.load(Integer.valueOf(url.substring(DRAWABLE.length())))
                : mManager.load(url);
    }

    /** Drops the view's pending load. */
    public static void clear(View view) {
        com.bumptech.glide.Glide.clear(view);
    }
}
