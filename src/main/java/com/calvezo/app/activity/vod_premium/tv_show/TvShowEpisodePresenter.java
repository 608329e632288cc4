/*
 * Builds and fills episode rows for a RecyclerView. Each bind stores the episode on the holder and
 * resets the row to its collapsed state. The click handlers and the layout listener read the
 * holder when they run, so they act on whatever episode the holder last bound. Whether the expand
 * control shows is decided after layout, once the synopsis's line count is known.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.activity.vod_premium.sku.SkuViewBinder;
import com.calvezo.app.activity.vod_premium.tv_show.purchased.BundleContentPurchasedFragment;
import com.calvezo.app.api.model.premium.item_new.Episode;
import com.calvezo.view.roboto.Button;

/**
 * An episode's row: its name, length and, when owned, play; its synopsis shows two lines until
 * expanded.
 */
class TvShowEpisodePresenter extends UniversalRecyclerViewPresenter<Episode, TvShowEpisodePresenter.TvShowEpisodeHolder> {

    /**
     * The synopsis's collapsed height, and also the value the expand handler tests to tell
     * collapsed from expanded.
     */
    private static final int COLLAPSED_LINES = 2;

    @Override
    public TvShowEpisodeHolder create(ViewGroup parentView) {
        return new TvShowEpisodeHolder(LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.premium_episode_item, parentView, false));
    }

    @Override
    public void bind(TvShowEpisodeHolder holder, Episode episode) {
        // mEpisode is null only before the holder's first bind, so the layout listener is added
        // once per holder rather than once per bind.
        if (holder.mEpisode == null) {
            holder.mEpisodeSpoiler.addOnLayoutChangeListener(TvShowEpisodePresenter$$Lambda$3.lambdaFactory$(holder));
        }
        holder.mEpisode = episode;
        holder.mEpisodeName.setText(episode.getName());
        holder.mEpisodeLength.setText(holder.itemView.getContext().getString(R.string.premium_duration_minutes, episode.getDuration()));
        holder.mEpisodeSpoiler.setText(episode.getSynopsis());
        // Holders are reused, so the collapsed state and the expand icon are set again; otherwise
        // a row expanded for one episode would open expanded for another.
        holder.mEpisodeSpoiler.setMaxLines(COLLAPSED_LINES);
        holder.mEpisodeExpandButton.setImageResource(R.drawable.premium_arrow_expand);
        holder.mPlay.setVisibility(episode.isPurchased() ? View.VISIBLE : View.GONE);
        // Click listeners are replaced on each bind; they read holder.mEpisode when tapped, not
        // the episode passed here.
        holder.mPlay.setOnClickListener(TvShowEpisodePresenter$$Lambda$1.lambdaFactory$(holder));
        SkuViewBinder.bindSkuBubbles(holder.mSkuContainer, episode, false);
        holder.mEpisodeExpandButton.setOnClickListener(TvShowEpisodePresenter$$Lambda$2.lambdaFactory$(holder));
    }

    /** Play opens the season's owned episodes at this one. */
    static void _lambda$bind$0(TvShowEpisodeHolder holder, View view) {
        PremiumFragment.show(view.getContext(), BundleContentPurchasedFragment.create(
                holder.mEpisode.getParent(), holder.mEpisode.getItemNumber()));
    }

    /** Expand shows the whole synopsis, or two lines again. */
    static void _lambda$bind$1(TvShowEpisodeHolder holder, View view) {
        // A max line count of exactly COLLAPSED_LINES means collapsed, so this tap expands; any
        // other value makes it collapse.
        boolean expand = holder.mEpisodeSpoiler.getMaxLines() == COLLAPSED_LINES;
        holder.mEpisodeSpoiler.setMaxLines(expand ? Integer.MAX_VALUE : COLLAPSED_LINES);
        holder.mEpisodeExpandButton.setImageResource(expand ? R.drawable.premium_arrow_collapse : R.drawable.premium_arrow_expand);
    }

    /** The expand button shows only for a synopsis longer than two lines. */
    static void _lambda$bind$2(TvShowEpisodeHolder holder, View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Runs on every layout change of the synopsis, since the line count is only known once the
        // text is laid out for its width.
        int visibility = holder.mEpisodeSpoiler.getLineCount() > COLLAPSED_LINES ? View.VISIBLE : View.GONE;
        if (holder.mEpisodeExpandContainer.getVisibility() != visibility) {
            holder.mEpisodeExpandContainer.setVisibility(visibility);
        }
    }

    /**
     * The views are filled by ButterKnife in the constructor; mEpisode is set by bind and read by
     * the listeners.
     */
    static class TvShowEpisodeHolder extends RecyclerView.ViewHolder {

        TextView mEpisodeName;
        TextView mEpisodeLength;
        ViewGroup mSkuContainer;
        Button mPurchase;
        Button mPlay;
        TextView mEpisodeSpoiler;
        ImageButton mEpisodeExpandButton;
        ViewGroup mEpisodeExpandContainer;
        Episode mEpisode;

        TvShowEpisodeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
