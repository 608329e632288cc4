/*
 * Binds the fragment's four view fields to views found by id in the given source, and returns a
 * handle that clears them again. Each field gets a required lookup followed by a cast, so a view
 * that is missing or of the wrong type fails during bind with the quoted field name. The returned
 * unbinder holds the target until unbind sets the same four fields back to null.
 */
package com.calvezo.app.activity.vod_premium.tv_show.purchased;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;
import com.calvezo.app.view.premium.PremiumMainInfoView;

public class BundleContentPurchasedFragment$$ViewBinder<T extends BundleContentPurchasedFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder only stores the target, so creating it first leaves nothing to undo if a later
    // lookup throws.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.items_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.items_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.main_info_container, "field 'mMainInfoContainer'");
    target.mMainInfoContainer = finder.castView(view, R.id.main_info_container, "field 'mMainInfoContainer'");
    view = finder.findRequiredView(source, R.id.premium_main_info_item_view, "field 'mMainInfoView'");
    target.mMainInfoView = finder.castView(view, R.id.premium_main_info_item_view, "field 'mMainInfoView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BundleContentPurchasedFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call drops the target reference, so a second call throws instead of clearing
      // fields on a fragment it no longer holds.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned, in the same order.
     */
    protected void unbind(T target) {
      target.mRecyclerView = null;
      target.mSwipeRefreshLayout = null;
      target.mMainInfoContainer = null;
      target.mMainInfoView = null;
    }
  }
}
