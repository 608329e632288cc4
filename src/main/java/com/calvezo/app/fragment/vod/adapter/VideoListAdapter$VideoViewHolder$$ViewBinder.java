/*
 * Fills a video row holder's four view fields from the row view by resource id: the item layout,
 * the logo image, the title text and the content type text. It returns an unbinder that sets the
 * same four fields to null. Unbinding is allowed once; a second call throws IllegalStateException.
 */
package com.calvezo.app.fragment.vod.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

public class VideoListAdapter$VideoViewHolder$$ViewBinder<T extends VideoListAdapter.VideoViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_layout, "field 'mLayout'");
    // mLayout is a plain View, so it is assigned without castView.
    target.mLayout = view;
    view = finder.findRequiredView(source, R.id.logo_image, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.logo_image, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.type_text, "field 'mContentType'");
    target.mContentType = finder.castView(view, R.id.type_text, "field 'mContentType'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can supply its own InnerUnbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends VideoListAdapter.VideoViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the holder be collected and marks this unbinder as used.
      target = null;
    }

    protected void unbind(T target) {
      target.mLayout = null;
      target.mLogo = null;
      target.mTitle = null;
      target.mContentType = null;
    }
  }
}
