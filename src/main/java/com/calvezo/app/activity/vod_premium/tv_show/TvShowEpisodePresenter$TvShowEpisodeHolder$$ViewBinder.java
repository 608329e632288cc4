/*
 * Binds the eight views of an episode row to the matching fields of a TvShowEpisodeHolder by
 * resource id, and later clears them again. bind looks up each id with findRequiredView, which
 * fails if the id is missing from the source view. castView then checks that the view fits the
 * field's type before it is assigned. The returned unbinder keeps the holder until unbind nulls
 * all eight fields. createUnbinder is protected so a subclass can supply its own unbinder with
 * extra cleanup.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

public class TvShowEpisodePresenter$TvShowEpisodeHolder$$ViewBinder<T extends TvShowEpisodePresenter.TvShowEpisodeHolder> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // The quoted field name is used only in the error raised when the id is absent or the view
        // has the wrong type.
        View view = finder.findRequiredView(source, R.id.episode_name, "field 'mEpisodeName'");
        target.mEpisodeName = finder.castView(view, R.id.episode_name, "field 'mEpisodeName'");
        view = finder.findRequiredView(source, R.id.episode_length, "field 'mEpisodeLength'");
        target.mEpisodeLength = finder.castView(view, R.id.episode_length, "field 'mEpisodeLength'");
        view = finder.findRequiredView(source, R.id.sku_container, "field 'mSkuContainer'");
        target.mSkuContainer = finder.castView(view, R.id.sku_container, "field 'mSkuContainer'");
        view = finder.findRequiredView(source, R.id.purchase, "field 'mPurchase'");
        target.mPurchase = finder.castView(view, R.id.purchase, "field 'mPurchase'");
        view = finder.findRequiredView(source, R.id.play, "field 'mPlay'");
        target.mPlay = finder.castView(view, R.id.play, "field 'mPlay'");
        view = finder.findRequiredView(source, R.id.episode_spoiler, "field 'mEpisodeSpoiler'");
        target.mEpisodeSpoiler = finder.castView(view, R.id.episode_spoiler, "field 'mEpisodeSpoiler'");
        view = finder.findRequiredView(source, R.id.episode_btn_expand, "field 'mEpisodeExpandButton'");
        target.mEpisodeExpandButton = finder.castView(view, R.id.episode_btn_expand, "field 'mEpisodeExpandButton'");
        view = finder.findRequiredView(source, R.id.episode_btn_expand_container, "field 'mEpisodeExpandContainer'");
        target.mEpisodeExpandContainer = finder.castView(view, R.id.episode_btn_expand_container, "field 'mEpisodeExpandContainer'");
        // The caller keeps this unbinder; the holder's fields stay set until it is used.
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends TvShowEpisodePresenter.TvShowEpisodeHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final, so the guard against a second call always runs; subclasses change only unbind(T).
         * After the first call target is null, and any later call throws.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        /**
         * Must null exactly the fields that bind assigned. Each field left set here would keep its
         * view reachable from the holder.
         */
        protected void unbind(T target) {
            target.mEpisodeName = null;
            target.mEpisodeLength = null;
            target.mSkuContainer = null;
            target.mPurchase = null;
            target.mPlay = null;
            target.mEpisodeSpoiler = null;
            target.mEpisodeExpandButton = null;
            target.mEpisodeExpandContainer = null;
        }
    }
}
