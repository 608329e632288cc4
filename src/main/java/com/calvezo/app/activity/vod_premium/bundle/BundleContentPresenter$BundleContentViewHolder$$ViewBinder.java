/*
 * Binds the nine view fields of a BundleContentViewHolder from its item view, and returns an
 * unbinder that clears them again. findRequiredView looks up each field by id, so the layout must
 * contain every id. castView then casts the view to the field's declared type and fails if the
 * view's class does not match. The unbinder keeps the holder only until its single unbind call.
 */
package com.calvezo.app.activity.vod_premium.bundle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;
import com.calvezo.view.roboto.Button;

@SuppressWarnings("unchecked")
public class BundleContentPresenter$BundleContentViewHolder$$ViewBinder<T extends BundleContentPresenter.BundleContentViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first, through createUnbinder, so a subclass of this binder can
        // substitute its own.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The id here differs from the field name; a missing view reports the field name given in
        // the description, mDescriptionAndCastContainer, rather than the id.
        view = finder.findRequiredView(source, R.id.expand_container, "field 'mDescriptionAndCastContainer'");
        target.mDescriptionAndCastContainer = finder.castView(view, R.id.expand_container, "field 'mDescriptionAndCastContainer'");
        view = finder.findRequiredView(source, R.id.poster, "field 'mPoster'");
        target.mPoster = finder.castView(view, R.id.poster, "field 'mPoster'");
        view = finder.findRequiredView(source, R.id.item_name, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.item_name, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.img_ultra_violet, "field 'mUltraVioletIcon'");
        target.mUltraVioletIcon = finder.castView(view, R.id.img_ultra_violet, "field 'mUltraVioletIcon'");
        view = finder.findRequiredView(source, R.id.mpaa_rating, "field 'mMpaaRating'");
        target.mMpaaRating = finder.castView(view, R.id.mpaa_rating, "field 'mMpaaRating'");
        view = finder.findRequiredView(source, R.id.duration_info, "field 'mDuration'");
        target.mDuration = finder.castView(view, R.id.duration_info, "field 'mDuration'");
        view = finder.findRequiredView(source, R.id.sku_container, "field 'mSkuContainer'");
        target.mSkuContainer = finder.castView(view, R.id.sku_container, "field 'mSkuContainer'");
        view = finder.findRequiredView(source, R.id.purchase, "field 'mPurchase'");
        target.mPurchase = finder.castView(view, R.id.purchase, "field 'mPurchase'");
        view = finder.findRequiredView(source, R.id.play, "field 'mPlay'");
        target.mPlay = finder.castView(view, R.id.play, "field 'mPlay'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends BundleContentPresenter.BundleContentViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is cleared after the first call, so any repeat call throws, and each binding
            // is unbound exactly once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Every field set in bind is nulled here so the holder keeps no references to its views;
         * any field added to bind must also be cleared here.
         */
        protected void unbind(T target) {
            target.mDescriptionAndCastContainer = null;
            target.mPoster = null;
            target.mTitle = null;
            target.mUltraVioletIcon = null;
            target.mMpaaRating = null;
            target.mDuration = null;
            target.mSkuContainer = null;
            target.mPurchase = null;
            target.mPlay = null;
        }
    }
}
