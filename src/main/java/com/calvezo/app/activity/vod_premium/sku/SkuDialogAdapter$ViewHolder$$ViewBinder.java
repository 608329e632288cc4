/*
 * Binds the three TextViews of a SkuDialogAdapter.ViewHolder by resource id through ButterKnife
 * and clears them again on unbind. bind looks up each required view in the source, casts it into
 * the matching holder field, and returns an InnerUnbinder that remembers the target. That unbinder
 * may be used only once.
 */
package com.calvezo.app.activity.vod_premium.sku;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

public class SkuDialogAdapter$ViewHolder$$ViewBinder<T extends SkuDialogAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name
    // appears in that error message.
    view = finder.findRequiredView(source, R.id.tv_show_dialog_sku_type, "field 'mItemHeader'");
    target.mItemHeader = finder.castView(view, R.id.tv_show_dialog_sku_type, "field 'mItemHeader'");
    view = finder.findRequiredView(source, R.id.tv_show_dialog_sku_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.tv_show_dialog_sku_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.tv_show_dialog_sku_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.tv_show_dialog_sku_description, "field 'mDescription'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SkuDialogAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference is what marks the bindings as cleared for the check above.
      target = null;
    }

    protected void unbind(T target) {
      target.mItemHeader = null;
      target.mPrice = null;
      target.mDescription = null;
    }
  }
}
