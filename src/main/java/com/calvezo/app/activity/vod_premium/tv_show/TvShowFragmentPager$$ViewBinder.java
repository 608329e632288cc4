/*
 * Binds the tab headers, pager, progress view and retry view of a TvShowFragmentPager and wires
 * the retry click to onRetryClicked. The progress view is assigned as a plain View, so it needs no
 * cast. The retry view is kept in the unbinder so that unbind can detach its click listener. bind
 * and unbind must cover the same fields.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

public class TvShowFragmentPager$$ViewBinder<T extends TvShowFragmentPager> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view = finder.findRequiredView(source, R.id.tv_show_view_pager, "field 'mTvShowPager'");
        target.mTvShowPager = finder.castView(view, R.id.tv_show_view_pager, "field 'mTvShowPager'");
        // No castView here, because the field is typed as View and any found view fits.
        target.mTvShowProgress = finder.findRequiredView(source, R.id.tv_show_pager_progress, "field 'mTvShowProgress'");
        view = finder.findRequiredView(source, R.id.tv_show_retry, "field 'mTvShowRetry' and method 'onRetryClicked'");
        target.mTvShowRetry = finder.castView(view, R.id.tv_show_retry, "field 'mTvShowRetry'");
        // Keeps the listener's owner so unbind can clear the listener even after the fragment's
        // field is nulled.
        unbinder.retryView = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks before doClick calls
        // onRetryClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onRetryClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_show_view_pager_header, "field 'mTabHeaders'");
        target.mTabHeaders = finder.castView(view, R.id.tv_show_view_pager_header, "field 'mTabHeaders'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends TvShowFragmentPager> implements Unbinder {
        /**
         * Set only by bind; unbind assumes it is non-null.
         */
        View retryView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.mTvShowPager = null;
            target.mTvShowProgress = null;
            // Removing the listener drops the anonymous listener's reference to the fragment held
            // by the retry view.
            this.retryView.setOnClickListener(null);
            target.mTvShowRetry = null;
            target.mTabHeaders = null;
        }
    }
}
