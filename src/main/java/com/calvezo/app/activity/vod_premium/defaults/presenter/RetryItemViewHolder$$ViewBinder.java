/*
 * Binds a RetryItemViewHolder's retry button and retry description to the views with ids
 * retry_button and retry_description, and returns an Unbinder that nulls both fields. bind
 * resolves each view through the Finder, and the lookup message names the field for each view.
 * InnerUnbinder keeps the target only until its single permitted unbind call.
 */
package com.calvezo.app.activity.vod_premium.defaults.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;
import com.calvezo.view.roboto.Button;
import com.calvezo.view.roboto.TextView;

public class RetryItemViewHolder$$ViewBinder<T extends RetryItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    RetryItemViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.retry_button, "field 'mRetryBtn'");
    target.mRetryBtn = finder.castView(view, R.id.retry_button, "field 'mRetryBtn'");
    view = finder.findRequiredView(source, R.id.retry_description, "field 'mRetryDescription'");
    target.mRetryDescription = finder.castView(view, R.id.retry_description, "field 'mRetryDescription'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return an InnerUnbinder that also clears fields of its own
   * through unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RetryItemViewHolder> implements Unbinder {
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
      target.mRetryBtn = null;
      target.mRetryDescription = null;
    }
  }
}
