package com.calvezo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Panels one below the other, each a title button over its grid; one panel is open at a time, the
 * first at the start, and tapping a title opens its panel.
 */
public class AccordionGridView extends LinearLayout {

    private final List<Button> mTitles = new ArrayList<>();
    private final List<GridView> mGrids = new ArrayList<>();
    private int mOpen;

    public AccordionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void clearPanels() {
        removeAllViews();
        mTitles.clear();
        mGrids.clear();
        mOpen = 0;
    }

    public void addPanel(String title, GridView grid) {
        final int panel = mTitles.size();
        Button button = new Button(getContext());
        button.setId(View.generateViewId());
        button.setText(title);
        button.setOnClickListener(v -> open(panel));
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        grid.setVisibility(panel == mOpen ? VISIBLE : GONE);
        mTitles.add(button);
        mGrids.add(grid);
    }

    public int getPanelCount() {
        return mTitles.size();
    }

    /**
     * @return the open panel's title, where keyboard focus enters the accordion
     */
    public View getAnchorView() {
        return mTitles.isEmpty() ? this : mTitles.get(mOpen);
    }

    private void open(int panel) {
        mOpen = panel;
        for (int i = 0; i < mGrids.size(); i++) {
            mGrids.get(i).setVisibility(i == panel ? VISIBLE : GONE);
        }
    }
}
