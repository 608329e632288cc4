/*
 * Looks up the logo image and title text views of a genre row by resource id and stores them in
 * the holder's fields. It returns an unbinder that later clears both fields. The row layout must
 * contain both ids.
 */
package com.calvezo.app.fragment.vod.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

public class GenreAdapter$GenreViewHolder$$ViewBinder<T extends GenreAdapter.GenreViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each view is required: findRequiredView fails when the id is absent, and castView converts
    // the view to the field's type, quoting the field name in any error message.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.logo_image, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.logo_image, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GenreAdapter.GenreViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is set to null after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mLogo = null;
      target.mTitle = null;
    }
  }
}
