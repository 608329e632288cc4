/*
 * Feeds a ViewPager one season fragment per season; the base class creates fragments, or restores
 * them from saved state, as pages come and go. Live fragments are tracked by position between
 * instantiateItem and destroyItem, so callers can reach a page's fragment.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.calvezo.app.api.model.premium.item_new.Season;

import java.util.ArrayList;
import java.util.List;

/**
 * A page, titled by its name, for each season of a show.
 */
class TvShowPagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<TvShowFragmentSeason> mFragments = new SparseArray<>();
    private List<Season> mSeasons = new ArrayList<>();

    TvShowPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    void setPages(List<Season> seasons) {
        // The list is kept as given, not copied.
        mSeasons = seasons;
        notifyDataSetChanged();
    }

    /** @return the page's fragment while the pager holds it, else null */
    TvShowFragmentSeason getRegisteredFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public TvShowFragmentSeason getItem(int position) {
        // Makes a new fragment; the base class calls this only when it has no fragment for the
        // position.
        return TvShowFragmentSeason.create(mSeasons.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns an existing, restored or newly made fragment; the cast holds
        // because getItem makes only season fragments.
        TvShowFragmentSeason fragment = (TvShowFragmentSeason) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mSeasons.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mSeasons.get(position).getName();
    }
}
