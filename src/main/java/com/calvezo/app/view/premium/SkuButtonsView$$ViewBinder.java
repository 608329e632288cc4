/*
 * Binds a SkuButtonsView to the purchase button, a divider and the play button, all required
 * views, and returns an unbinder that later nulls those same three fields. The unbinder accepts
 * one unbind call and throws on a second.
 */
package com.calvezo.app.view.premium;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;
import com.calvezo.view.roboto.Button;

public class SkuButtonsView$$ViewBinder<T extends SkuButtonsView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.purchase, "field 'mPurchase'");
    target.mPurchase = finder.castView(view, R.id.purchase, "field 'mPurchase'");
    // Stored without a cast, so the field takes the plain View as found.
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.play, "field 'mPlay'");
    target.mPlay = finder.castView(view, R.id.play, "field 'mPlay'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SkuButtonsView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Reached only through unbind(), which guards against a repeated call; a subclass can override
     * it to clear more fields.
     */
    protected void unbind(T target) {
      target.mPurchase = null;
      target.mDivider = null;
      target.mPlay = null;
    }
  }
}
