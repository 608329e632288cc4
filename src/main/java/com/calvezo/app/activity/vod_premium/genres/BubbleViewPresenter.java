/*
 * Renders each Genre as a text bubble and opens a screen when it is tapped. Two reserved ids from
 * HomepageDataSourceFactory stand for the library and the wishlist; every other id is treated as a
 * genre group and opens in PremiumGenresFragment.
 */
package com.calvezo.app.activity.vod_premium.genres;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseLibraryFragment;
import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseWishlistFragment;
import com.calvezo.app.activity.vod_premium.data_source.HomepageDataSourceFactory;
import com.calvezo.app.api.model.premium.genre.Genre;

/**
 * A bubble: a genre group opens its genres; the library and the wishlist open theirs.
 */
public class BubbleViewPresenter extends UniversalRecyclerViewPresenter<Genre, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder create(ViewGroup parentView) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.premium_bubble, parentView, false)) {
        };
    }

    /**
     * The premium_bubble layout's root must be a TextView for the cast here; the click listener is
     * replaced on each bind so it follows the genre now shown.
     */
    @Override
    public void bind(RecyclerView.ViewHolder holder, Genre data) {
        ((TextView) holder.itemView).setText(data.getName());
        holder.itemView.setOnClickListener(BubbleViewPresenter$$Lambda$1.lambdaFactory$(data));
    }

    static void _lambda$bind$0(Genre genre, View view) {
        // The library id is checked first, then the wishlist id; an id matching neither falls
        // through to the genre list for that genre.
        PremiumFragment.show(view.getContext(), genre.getId() == HomepageDataSourceFactory.BUBBLE_LIBRARY_ID
                ? new VodPremiumBrowseLibraryFragment()
                : genre.getId() == HomepageDataSourceFactory.BUBBLE_WISH_LIST_ID
                ? new VodPremiumBrowseWishlistFragment()
                : PremiumGenresFragment.create(genre));
    }
}
