package com.calvezo.app.activity.vod_premium.browse;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the cards of a grid or a row: half the horizontal gap on each side, the vertical gap
 * below, and above the first row unless told not to.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVertical;
    private final int mHorizontal;
    private final boolean mNoTopSpacing;

    public GridSpacingItemDecoration(int verticalSpacing, int horizontalSpacing, boolean noTopSpacing) {
        mVertical = verticalSpacing;
        mHorizontal = horizontalSpacing;
        mNoTopSpacing = noTopSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        boolean firstRow = parent.getChildAdapterPosition(view) < spanCount;
        outRect.set(mHorizontal / 2, firstRow && !mNoTopSpacing ? mVertical : 0, mHorizontal / 2, mVertical);
    }
}
