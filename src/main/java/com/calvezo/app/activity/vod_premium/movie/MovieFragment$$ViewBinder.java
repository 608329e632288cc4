/*
 * Finds the five views the movie screen uses, casts each one and stores it on the fragment. These
 * are the info container, main info view, progress bar, bottom panel and swipe-to-refresh layout.
 * Every lookup is required, so a layout missing one of these ids fails during bind instead of
 * leaving a null field. The returned unbinder nulls the same five fields and can run only once.
 */
package com.calvezo.app.activity.vod_premium.movie;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;
import com.calvezo.app.view.premium.PremiumMainInfoView;
import com.calvezo.view.compat.ProgressBar;

public class MovieFragment$$ViewBinder<T extends MovieFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so it keeps the target. createUnbinder is protected, so a subclass can return
    // its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.premium_movie_info_container, "field 'mMovieInfoContainer'");
    target.mMovieInfoContainer = finder.castView(view, R.id.premium_movie_info_container, "field 'mMovieInfoContainer'");
    view = finder.findRequiredView(source, R.id.premium_main_info_item_view, "field 'mPremiumMainInfoView'");
    target.mPremiumMainInfoView = finder.castView(view, R.id.premium_main_info_item_view, "field 'mPremiumMainInfoView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.also_watched_holder, "field 'mBottomAlsoWatchedPanel'");
    target.mBottomAlsoWatchedPanel = finder.castView(view, R.id.also_watched_holder, "field 'mBottomAlsoWatchedPanel'");
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MovieFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind has already run, so repeating it is rejected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind sets, so the fragment no longer refers to views from a
     * torn-down layout.
     */
    protected void unbind(T target) {
      target.mMovieInfoContainer = null;
      target.mPremiumMainInfoView = null;
      target.mProgressBar = null;
      target.mBottomAlsoWatchedPanel = null;
      target.mSwipeRefreshLayout = null;
    }
  }
}
