/*
 * Binds a showcase holder's header text and horizontal list from the layout source, and reads the
 * horizontal grid spacing from the source's resources. The returned InnerUnbinder nulls the two
 * view fields once, and a second unbind throws.
 */
package com.calvezo.app.activity.vod_premium.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;
import com.calvezo.view.roboto.TextView;

public class ShowcaseViewPresenter$ShowcaseViewHolder$$ViewBinder<T extends ShowcaseViewPresenter.ShowcaseViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.header_text, "field 'mHeaderTextView'");
    target.mHeaderTextView = finder.castView(view, R.id.header_text, "field 'mHeaderTextView'");
    view = finder.findRequiredView(source, R.id.horizontal_list, "field 'mHorizontalListView'");
    target.mHorizontalListView = finder.castView(view, R.id.horizontal_list, "field 'mHorizontalListView'");
    // Read through the source's context as a pixel size, so the spacing follows the device
    // density. Because it is an int, unbind leaves it unchanged.
    target.mHorizontalSpacing = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.premium_grid_spacing_horizontal);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShowcaseViewPresenter.ShowcaseViewHolder> implements Unbinder {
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

    protected void unbind(T target) {
      target.mHeaderTextView = null;
      target.mHorizontalListView = null;
    }
  }
}
