/*
 * Gives the phone's video browser its two pages, built from the genre that the host fragment
 * passes in. Page 0 is the genre list and page 1 is that genre's videos. The page titles come from
 * the host fragment's string resources.
 */
package com.calvezo.app.fragment.vod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calvezo.app.R;
import com.calvezo.app.api.model.vod.Genre;
import com.calvezo.app.fragment.vod.GenreListFragment;
import com.calvezo.app.fragment.vod.VideoListFragment;

/**
 * The two pages of the phone's video browser: the genres, then the genre's videos. A new adapter
 * makes new pages.
 */
public class VideoBrowserMobilePageAdapter extends FragmentStatePagerAdapter {

    private final Fragment mFragment;
    private final Genre mGenre;

    public VideoBrowserMobilePageAdapter(Fragment fragment, Genre genre) {
        // The child fragment manager makes both pages children of the host fragment, so they
        // follow its lifecycle.
        super(fragment.getChildFragmentManager());
        mFragment = fragment;
        mGenre = genre;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the video list, which matches the count of 2.
        return position == 0 ? GenreListFragment.create(mGenre) : VideoListFragment.create(mGenre);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles follow the same split as getItem: position 0 gets the genres title and any
        // other position gets the videos title.
        return mFragment.getString(position == 0 ? R.string.vod_tab_genres : R.string.vod_tab_videos);
    }
}
