/*
 * Binds an AlsoWatchedFragment's views and a resource onto its fields, and returns an Unbinder
 * that later reverses the binding. bind looks up the horizontal list and an optional header by id,
 * wires a debounced header click to onMoreClicked, and reads the horizontal spacing dimension. The
 * unbinder keeps the header view so that its listener can be cleared. createUnbinder is a hook
 * that subclasses override to return their own unbinder type, which bind then fills in.
 */
package com.calvezo.app.activity.vod_premium.also_watched;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

public class AlsoWatchedFragment$$ViewBinder<T extends AlsoWatchedFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // The list is looked up as optional, so a layout without horizontal_list still binds
        // instead of failing.
        View view = finder.findOptionalView(source, R.id.horizontal_list, null);
        target.mAlsoWatchedList = finder.castView(view, R.id.horizontal_list, "field 'mAlsoWatchedList'");
        View headerView = finder.findOptionalView(source, R.id.header_item, null);
        // Only a header that is present is remembered and given a listener, so unbind never
        // touches a missing view.
        if (headerView != null) {
            unbinder.headerItemView = headerView;
            headerView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onMoreClicked();
                }
            });
        }
        target.mItemsHorizontalSpacing = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.premium_grid_spacing_horizontal);
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends AlsoWatchedFragment> implements Unbinder {
        View headerItemView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because target is nulled after the first call completes.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        /**
         * Subclass overrides call this first, so the base fields are cleared along with their own.
         */
        protected void unbind(T target) {
            target.mAlsoWatchedList = null;
            if (this.headerItemView != null) {
                this.headerItemView.setOnClickListener(null);
            }
        }
    }
}
