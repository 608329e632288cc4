/*
 * Extends the also-watched binder for the vertical variant. It runs the base binding first, then
 * binds the swipe-refresh layout and the grid RecyclerView. Both views are looked up as required,
 * unlike the optional base list. Its own InnerUnbinder, returned through the overridden
 * createUnbinder, clears those two fields after the base fields.
 */
package com.calvezo.app.activity.vod_premium.also_watched;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.calvezo.app.R;

public class VerticalAlsoWatchedFragment$$ViewBinder<T extends VerticalAlsoWatchedFragment> extends AlsoWatchedFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds because createUnbinder is overridden below, so super.bind builds this
        // class's unbinder.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
        View view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.recycler_view, "field 'mGridView'");
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends VerticalAlsoWatchedFragment> extends com.calvezo.app.activity.vod_premium.also_watched.AlsoWatchedFragment$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.mSwipeRefreshLayout = null;
            target.mGridView = null;
        }
    }
}
