/*
 * Binds a VodPremiumBrowseFragment's swipe-refresh layout and grid RecyclerView from its inflated
 * view, and returns an unbinder that later nulls both fields. bind looks up each view by id, casts
 * it to the field's type and assigns it. The returned unbinder can be used only once.
 */
package com.calvezo.app.activity.vod_premium.browse;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

@SuppressWarnings("unchecked")
public class VodPremiumBrowseFragment$$ViewBinder<T extends VodPremiumBrowseFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws, quoting the field description, if the layout has no view with
        // this id.
        view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.recycler_view, "field 'mGridView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends VodPremiumBrowseFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is cleared after the first call, so a second unbind throws here; subclasses
            // override unbind(T) to null any extra fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mSwipeRefreshLayout = null;
            target.mGridView = null;
        }
    }
}
