/*
 * Binds the swipe-refresh layout and the recycler view of a TvShowFragmentSeason by resource id,
 * checking each view's type with castView. The returned unbinder nulls both fields once; a second
 * unbind throws IllegalStateException, because target is cleared after the first.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

public class TvShowFragmentSeason$$ViewBinder<T extends TvShowFragmentSeason> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mSeasonRecyclerView'");
        target.mSeasonRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mSeasonRecyclerView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends TvShowFragmentSeason> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final, so the already-cleared check always runs; subclasses override only unbind(T).
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.mSwipeRefreshLayout = null;
            target.mSeasonRecyclerView = null;
        }
    }
}
