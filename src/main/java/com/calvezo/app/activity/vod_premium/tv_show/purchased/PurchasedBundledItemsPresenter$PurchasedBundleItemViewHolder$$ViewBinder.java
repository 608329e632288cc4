/*
 * Looks up the episode number, title and duration views of a purchased-bundle row holder in the
 * given source and assigns them to the holder's fields. It returns an unbinder that clears the
 * same three fields. bind must run before those fields are read, and the returned unbinder may be
 * used only once.
 */
package com.calvezo.app.activity.vod_premium.tv_show.purchased;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

public class PurchasedBundledItemsPresenter$PurchasedBundleItemViewHolder$$ViewBinder<T extends com.calvezo.app.activity.vod_premium.tv_show.purchased.PurchasedBundledItemsPresenter.PurchasedBundleItemViewHolder> implements ViewBinder<T> {

    protected static class InnerUnbinder<T extends com.calvezo.app.activity.vod_premium.tv_show.purchased.PurchasedBundledItemsPresenter.PurchasedBundleItemViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second call throws, because target is set to null after the first call, so each
         * unbinder clears its bindings exactly once.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.mEpisodeNumber = null;
            target.mTitle = null;
            target.mDuration = null;
        }
    }

    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with the quoted field description if the id is missing from the
        // source, so binding cannot succeed unless all three ids are present.
        View view = finder.findRequiredView(source, R.id.episode_number, "field 'mEpisodeNumber'");
        target.mEpisodeNumber = finder.castView(view, R.id.episode_number, "field 'mEpisodeNumber'");
        view = finder.findRequiredView(source, R.id.episode_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.episode_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.episode_duration, "field 'mDuration'");
        target.mDuration = finder.castView(view, R.id.episode_duration, "field 'mDuration'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }
}
