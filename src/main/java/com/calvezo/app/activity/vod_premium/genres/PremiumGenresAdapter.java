/*
 * Lists a group's genres as text rows; tapping one opens VodPremiumBrowseGenreFragment for it.
 * Until setGenres is called the list is empty, so no rows show.
 */
package com.calvezo.app.activity.vod_premium.genres;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseGenreFragment;
import com.calvezo.app.api.model.premium.genre.Genre;

import java.util.ArrayList;
import java.util.List;

/**
 * The genres of a group, each opening its titles.
 */
public class PremiumGenresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * Holds the list passed to setGenres itself, not a copy, so later changes to that list show
     * only after another notify.
     */
    private List<Genre> mGenres = new ArrayList<>();

    public PremiumGenresAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setGenres(List<Genre> genres) {
        mGenres = genres;
        // Redraws every row, since the new list may differ in both length and content.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.premium_genre_item, parent, false)) {
        };
    }

    /**
     * The premium_genre_item root must be a TextView for the cast below; the listener is set on
     * each bind, so a recycled row opens the genre it shows now.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Genre genre = mGenres.get(position);
        ((TextView) holder.itemView).setText(genre.getName());
        holder.itemView.setOnClickListener(PremiumGenresAdapter$$Lambda$1.lambdaFactory$(genre));
    }

    @Override
    public int getItemCount() {
        return mGenres.size();
    }

    static void _lambda$onBindViewHolder$0(Genre genre, View view) {
        PremiumFragment.show(view.getContext(), VodPremiumBrowseGenreFragment.create(genre));
    }
}
