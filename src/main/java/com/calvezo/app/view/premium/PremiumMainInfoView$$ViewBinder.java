/*
 * Wires a PremiumMainInfoView to its layout: bind looks up each child view by id, casts it into
 * the matching target field, attaches click handlers to the two expand controls, reads three pixel
 * dimensions and returns an unbinder. The unbinder holds the target plus the two clickable views,
 * so unbind can detach those listeners and null every view field. bind must run before unbind, and
 * unbind may run only once.
 */
package com.calvezo.app.view.premium;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;
import com.calvezo.view.roboto.Button;
import com.calvezo.view.roboto.TextView;

public class PremiumMainInfoView$$ViewBinder<T extends PremiumMainInfoView> implements ViewBinder<T> {
  /**
   * Required lookups fail with an exception whose message names the field when the id is absent
   * from source. Optional lookups (sku_container, the rating container, both dividers and both
   * scores) give null instead, and that null lands in the field, so layouts without those views
   * still bind.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.drm_not_supported_warning, "field 'mDrmNotSupportedWarning'");
    target.mDrmNotSupportedWarning = finder.castView(view, R.id.drm_not_supported_warning, "field 'mDrmNotSupportedWarning'");
    view = finder.findRequiredView(source, R.id.poster, "field 'mPoster'");
    target.mPoster = finder.castView(view, R.id.poster, "field 'mPoster'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'mItemName'");
    target.mItemName = finder.castView(view, R.id.item_name, "field 'mItemName'");
    view = finder.findRequiredView(source, R.id.img_ultra_violet, "field 'mUltraViolet'");
    target.mUltraViolet = finder.castView(view, R.id.img_ultra_violet, "field 'mUltraViolet'");
    view = finder.findRequiredView(source, R.id.mpaa_rating, "field 'mMpaaRating'");
    target.mMpaaRating = finder.castView(view, R.id.mpaa_rating, "field 'mMpaaRating'");
    view = finder.findRequiredView(source, R.id.duration_info, "field 'mDurationInfo'");
    target.mDurationInfo = finder.castView(view, R.id.duration_info, "field 'mDurationInfo'");
    view = finder.findRequiredView(source, R.id.cast_and_description, "field 'mCastAndDescription'");
    target.mCastAndDescription = finder.castView(view, R.id.cast_and_description, "field 'mCastAndDescription'");
    view = finder.findRequiredView(source, R.id.expand_container, "field 'mExpandContainer'");
    target.mExpandContainer = finder.castView(view, R.id.expand_container, "field 'mExpandContainer'");
    // btn_expand and expand_button_container both route to onExpandClick, so a click on the button
    // or on its surrounding container reaches the same handler.
    view = finder.findRequiredView(source, R.id.btn_expand, "field 'mBtnExpand' and method 'onExpandClick'");
    target.mBtnExpand = finder.castView(view, R.id.btn_expand, "field 'mBtnExpand'");
    // Kept on the unbinder because unbind needs the exact view that holds the listener in order to
    // detach it.
    unbinder.btnExpandView = view;
    // The debouncing listener drops clicks that arrive before the main thread has handled the
    // first one, so a quick double tap calls onExpandClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandClick();
      }
    });
    view = finder.findRequiredView(source, R.id.expand_button_container, "field 'mExpandButtonContainer' and method 'onExpandClick'");
    target.mExpandButtonContainer = finder.castView(view, R.id.expand_button_container, "field 'mExpandButtonContainer'");
    unbinder.expandButtonContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandClick();
      }
    });
    view = finder.findOptionalView(source, R.id.sku_container, null);
    target.mSkuContainer = finder.castView(view, R.id.sku_container, "field 'mSkuContainer'");
    view = finder.findRequiredView(source, R.id.purchase, "field 'mPurchase'");
    target.mPurchase = finder.castView(view, R.id.purchase, "field 'mPurchase'");
    view = finder.findRequiredView(source, R.id.play, "field 'mPlay'");
    target.mPlay = finder.castView(view, R.id.play, "field 'mPlay'");
    view = finder.findOptionalView(source, R.id.rating_info_container, null);
    target.mRatingInfoPanel = finder.castView(view, R.id.rating_info_container, "field 'mRatingInfoPanel'");
    // Assigned without castView, so the field takes the plain View as found.
    view = finder.findOptionalView(source, R.id.rating_top_divider, null);
    target.mRatingTopDivider = view;
    view = finder.findOptionalView(source, R.id.rating_bottom_divider, null);
    target.mRatingBottomDivider = view;
    view = finder.findOptionalView(source, R.id.critics_score, null);
    target.mCriticsScore = finder.castView(view, R.id.critics_score, "field 'mCriticsScore'");
    view = finder.findOptionalView(source, R.id.flixster_score, null);
    target.mFlixsterScore = finder.castView(view, R.id.flixster_score, "field 'mFlixsterScore'");
    // Values are read in whole pixels: getDimensionPixelSize rounds the scaled dimension and keeps
    // any nonzero size at 1 px or more.
    Resources res = finder.getContext(source).getResources();
    target.mPosterHeight = res.getDimensionPixelSize(R.dimen.premium_main_info_poster_height);
    target.mSerialNameMargin = res.getDimensionPixelSize(R.dimen.premium_main_info_serial_name_margin);
    target.mExpandContainerMargin = res.getDimensionPixelSize(R.dimen.premium_main_info_expand_container_margin);
    return unbinder;
  }

  /**
   * Every bind goes through this hook, so a subclass can supply an unbinder that also clears
   * fields of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the bound target until unbind, together with the two views whose click listeners must be
   * removed.
   */
  protected static class InnerUnbinder<T extends PremiumMainInfoView> implements Unbinder {
    private T target;

    View btnExpandView;

    View expandButtonContainerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first unbind, a second call throws here instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mDrmNotSupportedWarning = null;
      target.mPoster = null;
      target.mItemName = null;
      target.mUltraViolet = null;
      target.mMpaaRating = null;
      target.mDurationInfo = null;
      target.mCastAndDescription = null;
      target.mExpandContainer = null;
      // The listeners are removed because the anonymous listeners capture the target, and leaving
      // them on the views would keep the target reachable after unbind.
      btnExpandView.setOnClickListener(null);
      target.mBtnExpand = null;
      expandButtonContainerView.setOnClickListener(null);
      target.mExpandButtonContainer = null;
      target.mSkuContainer = null;
      target.mPurchase = null;
      target.mPlay = null;
      target.mRatingInfoPanel = null;
      target.mRatingTopDivider = null;
      target.mRatingBottomDivider = null;
      target.mCriticsScore = null;
      target.mFlixsterScore = null;
    }
  }
}
