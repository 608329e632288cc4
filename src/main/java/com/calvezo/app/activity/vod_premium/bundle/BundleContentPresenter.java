/*
 * Inflates the main-info layout for each movie of a bundle, hides its expand controls, and fills
 * in poster, title, ratings, duration, cast text and price bubbles. The play button and the whole
 * row both get a listener from BundledMovieClickListener. bindClick picks the destination: an
 * owned movie opens BundleContentPurchasedFragment at its place in the bundle, any other opens its
 * MovieFragment.
 */
package com.calvezo.app.activity.vod_premium.bundle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.activity.vod_premium.movie.MovieFragment;
import com.calvezo.app.activity.vod_premium.sku.SkuViewBinder;
import com.calvezo.app.activity.vod_premium.tv_show.purchased.BundleContentPurchasedFragment;
import com.calvezo.app.api.model.premium.item_new.BundledMovie;
import com.calvezo.app.view.premium.PremiumMainInfoView;
import com.calvezo.view.roboto.Button;

/**
 * A movie of a bundle: its info and, when owned, play. A tap plays an owned movie among the
 * bundle's owned ones, or opens the movie's screen.
 */
class BundleContentPresenter extends UniversalRecyclerViewPresenter<BundledMovie, BundleContentPresenter.BundleContentViewHolder> {

    @Override
    public BundleContentViewHolder create(ViewGroup parentView) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.premium_main_info, parentView, false);
        // Bundled movies have no expandable section, so those controls are hidden once, when the
        // row is created.
        view.findViewById(R.id.expand_button_container).setVisibility(View.GONE);
        return new BundleContentViewHolder(view);
    }

    @Override
    public void bind(BundleContentViewHolder holder, BundledMovie movie) {
        PremiumMainInfoView.bindInfo(movie, holder.mPoster, holder.mTitle, holder.mUltraVioletIcon, holder.mMpaaRating,
                holder.mDuration, (TextView) holder.mDescriptionAndCastContainer.findViewById(R.id.cast_and_description));
        // Rows are recycled, so the play button's visibility is set both ways on every bind: shown
        // for an owned movie, gone otherwise.
        holder.mPlay.setVisibility(movie.isPurchased() ? View.VISIBLE : View.GONE);
        holder.mPlay.setOnClickListener(BundledMovieClickListener.create(movie));
        SkuViewBinder.bindSkuBubbles(holder.mSkuContainer, movie, false);
        // A new listener is set on each bind, so a recycled row never opens the movie it showed
        // before.
        holder.itemView.setOnClickListener(BundledMovieClickListener.create(movie));
    }

    static void bindClick(BundledMovie movie, View view) {
        // getParent and getItemNumber place the movie within its bundle's purchased screen.
        PremiumFragment.show(view.getContext(), movie.isPurchased()
                ? BundleContentPurchasedFragment.create(movie.getParent(), movie.getItemNumber())
                : MovieFragment.create(movie));
    }

    static class BundleContentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mDescriptionAndCastContainer;
        ImageView mPoster;
        TextView mTitle;
        ImageView mUltraVioletIcon;
        TextView mMpaaRating;
        TextView mDuration;
        ViewGroup mSkuContainer;
        Button mPurchase;
        Button mPlay;

        BundleContentViewHolder(View itemView) {
            super(itemView);
            // The fields are bound by ButterKnife from the inflated layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
