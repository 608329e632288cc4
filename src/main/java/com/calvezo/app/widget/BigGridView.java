package com.calvezo.app.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A grid for large screens whose items all have the same height, the row height.
 */
public class BigGridView extends GridView {

    private int mRowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BigGridView(Context context) {
        super(context);
    }

    /**
     * @param rowHeight the items' height in pixels, for items whose views carry no layout params
     */
    public void setRowHeight(int rowHeight) {
        mRowHeight = rowHeight;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight, 0);
    }
}
