package com.calvezo.app.util;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for the rows of lists.
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /** Shows a row, or hides it taking no room. */
    public static void setItemViewVisibility(View itemView, boolean visible) {
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        itemView.getLayoutParams().height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
    }

    /** A line below each row of a vertical list. */
    public static class LineDividerItemDecoration extends DividerItemDecoration {

        public LineDividerItemDecoration(Context context) {
            super(context, VERTICAL);
        }

        public LineDividerItemDecoration(Context context, boolean vertical) {
            super(context, vertical ? VERTICAL : HORIZONTAL);
        }
    }
}
