/*
 * Holds shared ButterKnife setters for views. The static methods below set a view's visibility,
 * set a retry view's description, and post a scroll to a list.
 */
package com.calvezo.app.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.calvezo.app.view.RetryView;

/**
 * Setters for ButterKnife.apply.
 */
@SuppressWarnings("unchecked")
public final class ViewActions {

    /** The views' visibility. */
    public static final ButterKnife.Setter<View, Integer> VISIBILITY = ViewActions$$Lambda$2.lambdaFactory$();
    /** What a retry view says. */
    public static final ButterKnife.Setter<RetryView, String> RETRY_DESCRIPTION = ViewActions$$Lambda$3.lambdaFactory$();
    /** Scrolls a list to the position once the list is laid out. */
    public static final ButterKnife.Setter<RecyclerView, Integer> SCROLL_TO_POSITION = ViewActions$$Lambda$4.lambdaFactory$();

    /**
     * This class is never instantiated.
     */
    private ViewActions() {
    }

    /**
     * The index is ignored, so every view gets the same value; a null Integer would fail when
     * unboxed.
     */
    static void _lambda$static$0(View view, Integer visibility, int index) {
        view.setVisibility(visibility);
    }

    /**
     * Each retry view gets the same description.
     */
    static void _lambda$static$1(RetryView view, String description, int index) {
        view.setRetryDescription(description);
    }

    /**
     * This runs from the posted runnable, not while the setter is being applied.
     */
    static void _lambda$null$2(RecyclerView view, Integer position) {
        view.scrollToPosition(position);
    }

    static void _lambda$static$3(RecyclerView view, Integer position, int index) {
        // Posting queues the scroll on the view's message queue, so it runs after any layout that
        // is already pending.
        view.post(ViewActions$$Lambda$1.lambdaFactory$(view, position));
    }
}
