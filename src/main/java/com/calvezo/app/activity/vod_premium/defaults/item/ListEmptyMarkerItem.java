package com.calvezo.app.activity.vod_premium.defaults.item;

import android.support.annotation.StringRes;

/**
 * The row of a list that loaded empty, with what to say, if anything.
 */
public class ListEmptyMarkerItem {

    private final int mDescriptionResId;

    public ListEmptyMarkerItem() {
        this(0);
    }

    public ListEmptyMarkerItem(@StringRes int descriptionResId) {
        mDescriptionResId = descriptionResId;
    }

    @StringRes
    public int getDescriptionResId() {
        return mDescriptionResId;
    }
}
