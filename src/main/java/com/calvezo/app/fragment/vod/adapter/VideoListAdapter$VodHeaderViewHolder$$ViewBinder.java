/*
 * Binds a section header holder's title text and more button to the views with ids title_text and
 * more_text. It returns an unbinder that clears both fields, once only.
 */
package com.calvezo.app.fragment.vod.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

public class VideoListAdapter$VodHeaderViewHolder$$ViewBinder<T extends VideoListAdapter.VodHeaderViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both views are required, so a missing id or a wrong view type fails here rather than later,
    // when the fields are used.
    view = finder.findRequiredView(source, R.id.title_text, "field 'title'");
    target.title = finder.castView(view, R.id.title_text, "field 'title'");
    view = finder.findRequiredView(source, R.id.more_text, "field 'moreButton'");
    target.moreButton = finder.castView(view, R.id.more_text, "field 'moreButton'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends VideoListAdapter.VodHeaderViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind, since target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.title = null;
      target.moreButton = null;
    }
  }
}
