/*
 * Binds the activity's web view and toolbar from the layout by id and returns an unbinder that
 * later clears both fields.
 */
package com.calvezo.app.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

@SuppressWarnings("ALL")
public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    WebViewActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so both
    // views must exist in the source layout.
    view = finder.findRequiredView(source, R.id.webview_container, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_container, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.actionBar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.actionBar, "field 'mToolbar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WebViewActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws, because the target reference is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mWebView = null;
      target.mToolbar = null;
    }
  }
}
