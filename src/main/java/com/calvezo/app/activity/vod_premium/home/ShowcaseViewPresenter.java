/*
 * Renders one home row from a ShowcaseListRow. Each holder builds its horizontal list, layout
 * manager, spacing decoration and adapter once in its constructor. bind then only changes the
 * header text, its click target and the adapter's data source, and resets the list position so a
 * reused holder starts at the first title.
 */
package com.calvezo.app.activity.vod_premium.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.activity.vod_premium.browse.GridSpacingItemDecoration;
import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseAdapter;
import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseGenreFragment;
import com.calvezo.app.util.ViewActions;
import com.calvezo.view.roboto.TextView;

/**
 * A genre's row of the premium home: its name, which opens the genre, over its titles, which load
 * page by page as the row scrolls.
 */
public class ShowcaseViewPresenter extends UniversalRecyclerViewPresenter<ShowcaseListRow, ShowcaseViewPresenter.ShowcaseViewHolder> {

    @Override
    public ShowcaseViewHolder create(ViewGroup parentView) {
        return new ShowcaseViewHolder(LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.premium_showcase_row, parentView, false));
    }

    @Override
    public void bind(ShowcaseViewHolder holder, ShowcaseListRow data) {
        holder.mHeaderTextView.setText(data.getGenre().getName());
        // Replaced on each bind so the header opens the genre of the row now shown, not one the
        // holder showed before.
        holder.mHeaderTextView.setOnClickListener(ShowcaseViewPresenter$$Lambda$1.lambdaFactory$(data));
        holder.mAdapter.setDataSource(data.getDataSource());
        // Passes position 0 through ViewActions.SCROLL_TO_POSITION after the new source is set;
        // without it a recycled holder's list would keep the offset from its previous genre.
        ButterKnife.apply(holder.mHorizontalListView, ViewActions.SCROLL_TO_POSITION, 0);
    }

    static void _lambda$bind$0(ShowcaseListRow row, View view) {
        PremiumFragment.show(view.getContext(), VodPremiumBrowseGenreFragment.create(row.getGenre()));
    }

    /**
     * Fields bound by ButterKnife from premium_showcase_row, so both ids must exist in that
     * layout.
     */
    static class ShowcaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_text)
        TextView mHeaderTextView;
        @BindView(R.id.horizontal_list)
        RecyclerView mHorizontalListView;
        int mHorizontalSpacing;
        /**
         * One adapter per holder, kept across binds; only its data source changes.
         */
        final UniversalRecyclerViewAdapter mAdapter;

        ShowcaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdapter = new VodPremiumBrowseAdapter(itemView.getContext(), true);
            mHorizontalListView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mHorizontalListView.addItemDecoration(new GridSpacingItemDecoration(0, mHorizontalSpacing, true));
            mHorizontalListView.setAdapter(mAdapter);
        }
    }
}
