/*
 * Fills a ListEmptyViewViewHolder's mDescription from the view with id list_empty_description and
 * returns an Unbinder that clears that field again. bind looks the view up through the Finder,
 * casts it into the field and returns the InnerUnbinder made by createUnbinder. Calling unbind on
 * that object later sets the field to null, and it may be called only once.
 */
package com.calvezo.app.activity.vod_premium.defaults.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;
import com.calvezo.view.roboto.TextView;

public class ListEmptyViewPresenter$ListEmptyViewViewHolder$$ViewBinder<T extends ListEmptyViewPresenter.ListEmptyViewViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list_empty_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.list_empty_description, "field 'mDescription'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ListEmptyViewPresenter.ListEmptyViewViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here because target was cleared by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mDescription = null;
    }
  }
}
