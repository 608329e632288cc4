/*
 * Spinner adapter for genre group names. It uses premium_spinner_genre_item for the closed spinner
 * and premium_spinner_genre_item_dropdown for each row of the open list. Both views write the name
 * at the given position into the genre_group_name text view.
 */
package com.calvezo.app.activity.vod_premium.genres;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calvezo.app.R;
import com.calvezo.view.roboto.TextView;

import java.util.List;

public class PremiumGenresSpinnerAdapter extends ArrayAdapter<String> {

    private LayoutInflater mLayoutInflater;
    /**
     * The same list handed to ArrayAdapter, read directly by position in both view methods.
     */
    private List<String> mGenreGroupsList;

    public PremiumGenresSpinnerAdapter(Context context, @LayoutRes int resource, List<String> genreGroupsList) {
        super(context, resource, genreGroupsList);
        mGenreGroupsList = genreGroupsList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View spinnerRow = mLayoutInflater.inflate(R.layout.premium_spinner_genre_item, parent, false);
        TextView genreGroup = (TextView) spinnerRow.findViewById(R.id.genre_group_name);
        genreGroup.setText(mGenreGroupsList.get(position));
        return spinnerRow;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View spinnerRow = mLayoutInflater.inflate(R.layout.premium_spinner_genre_item_dropdown, parent, false);
        TextView genreGroup = (TextView) spinnerRow.findViewById(R.id.genre_group_name);
        genreGroup.setText(mGenreGroupsList.get(position));
        return spinnerRow;
    }
}
