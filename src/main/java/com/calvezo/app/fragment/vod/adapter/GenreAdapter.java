/*
 * Feeds a RecyclerView with genres, always preceded by a "select all" entry, and tracks one
 * selected genre whose row gets a distinct background. setGenres replaces the list and redraws
 * every row. Tapping a row posts a click event on the default EventBus and marks that genre
 * selected, which rebinds all rows so the highlight moves. Each row shows the genre title and its
 * LOGO-type image loaded with Glide, or a fixed drawable URL when there is none.
 */
package com.calvezo.app.fragment.vod.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.api.model.vod.Genre;
import com.calvezo.app.api.model.vod.Logo;
import com.calvezo.app.fragment.vod.event.GenreListFragmentEvent;
import com.calvezo.app.util.glide.Glide;
import com.google.common.collect.Lists;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    /**
     * Never null; it is empty until setGenres is first called and holds at least the select-all
     * entry afterwards.
     */
    private List<Genre> mGenres = Lists.newArrayList();
    private Genre mSelectedGenre;

    /**
     * genres must be non-null; the select-all entry is inserted at index 0, so three genres give
     * four rows.
     */
    public void setGenres(List<Genre> genres) {
        mGenres.clear();
        mGenres.addAll(genres);
        // An existing selection is kept; the new select-all entry becomes selected only when
        // nothing is selected yet.
        setSelectAllItem();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, select-all entry included, so changes made through it bypass
     * notifyDataSetChanged.
     */
    public List<Genre> getGenres() {
        return mGenres;
    }

    private void setSelectAllItem() {
        Genre genre = Genre.createSelectAll();
        mGenres.add(0, genre);
        if (mSelectedGenre == null) {
            mSelectedGenre = genre;
        }
    }

    public void setSelected(Genre genre) {
        mSelectedGenre = genre;
        notifyDataSetChanged();
    }

    public Genre getSelectedGenre() {
        return mSelectedGenre;
    }

    /**
     * True only before the first setGenres call, since every call adds the select-all entry.
     */
    public boolean isEmpty() {
        return (mGenres == null || mGenres.isEmpty());
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_list_item, parent, false);
        return new GenreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        Genre genre = mGenres.get(position);
        // indexOf compares with equals; a selected genre missing from the list gives -1, which
        // matches no position, so no row is highlighted.
        holder.itemView.setBackgroundResource(position == mGenres.indexOf(mSelectedGenre)
                                              ? R.drawable.vod_item_selected_background
                                              : R.drawable.vod_item_background);
        holder.itemView.setOnClickListener((v) -> {
            EventBus.getDefault().post(new GenreListFragmentEvent.Click(genre));
            // notifyDataSetChanged inside setSelected rebinds all rows, which moves the highlight
            // to the clicked one.
            setSelected(genre);
        });
        holder.mTitle.setText(genre.getTitle());
        Logo.List logos = genre.getLogos();
        // Fallback image, used when the genre has no logos or none of type LOGO.
        String url = "drawable://2130838075";
        if (logos != null) {
            Logo logo = logos.findByType(Logo.Type.LOGO);
            if (logo != null) {
                url = logo.getUrl();
            }
        }
        Glide.with(holder.itemView.getContext()).load(url).centerCrop().into(holder.mLogo);
    }

    @Override
    public int getItemCount() {
        return mGenres.size();
    }

    static class GenreViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.logo_image) ImageView mLogo;
        @BindView(R.id.title_text) TextView mTitle;

        GenreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
