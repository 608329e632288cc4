package com.calvezo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tabs of a ViewPager's pages, one per page title, marking the current page.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
