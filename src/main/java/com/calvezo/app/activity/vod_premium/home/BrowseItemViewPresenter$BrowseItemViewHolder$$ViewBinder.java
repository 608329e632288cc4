/*
 * Binds the five views of a browse-item holder from a layout source and later clears them. bind
 * looks up each id through the Finder, casts the view to the field's type and stores it on the
 * target. It then returns an InnerUnbinder that holds the same target, and calling unbind on it
 * nulls those five fields and drops the target reference.
 */
package com.calvezo.app.activity.vod_premium.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;
import com.calvezo.view.roboto.TextView;

public class BrowseItemViewPresenter$BrowseItemViewHolder$$ViewBinder<T extends BrowseItemViewPresenter.BrowseItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any field is set so it can be returned at the end;
    // createUnbinder is protected so a subclass can supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every id here is required: the quoted field name is the description the Finder reports if
    // the view is missing or has the wrong type, so bind fails instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.poster, "field 'mPosterImageView'");
    target.mPosterImageView = finder.castView(view, R.id.poster, "field 'mPosterImageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.add_to_wishlist, "field 'mAddToWishListButton'");
    target.mAddToWishListButton = finder.castView(view, R.id.add_to_wishlist, "field 'mAddToWishListButton'");
    view = finder.findRequiredView(source, R.id.add_to_wishlist_progress_bar, "field 'mAddToWishListProgressBar'");
    target.mAddToWishListProgressBar = finder.castView(view, R.id.add_to_wishlist_progress_bar, "field 'mAddToWishListProgressBar'");
    view = finder.findRequiredView(source, R.id.remove_from_wishlist_progress_bar, "field 'mRemoveFromWishListProgressBar'");
    target.mRemoveFromWishListProgressBar = finder.castView(view, R.id.remove_from_wishlist_progress_bar, "field 'mRemoveFromWishListProgressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BrowseItemViewPresenter.BrowseItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first call clears the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPosterImageView = null;
      target.mTitleTextView = null;
      target.mAddToWishListButton = null;
      target.mAddToWishListProgressBar = null;
      target.mRemoveFromWishListProgressBar = null;
    }
  }
}
