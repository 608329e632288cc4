/*
 * Shows videos for one genre as swipeable pages with a tab strip. onCreate builds the page adapter
 * from the superclass's current genre, and onViewCreated attaches it to the pager. The pager
 * always opens on page 1. A genre change rebuilds the adapter and returns to page 1. A genre click
 * only returns to page 1.
 */
package com.calvezo.app.fragment.vod;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.R;
import com.calvezo.app.api.model.vod.Genre;
import com.calvezo.app.fragment.vod.adapter.VideoBrowserMobilePageAdapter;
import com.calvezo.view.PagerSlidingTabStrip;

public class VideoBrowserMobileFragment extends VideoBrowserFragment {

    private PagerAdapter mAdapter;
    private ViewPager mPager;
    private PagerSlidingTabStrip mPagerTabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // LOADING is shown until setupViewPager switches to CONTENT once the pager has its
        // adapter.
        setVisibleContent(VodRoboFragment.ContentView.LOADING);
        createAdapter(getGenre());
    }

    private void createAdapter(Genre genre) {
        mAdapter = new VideoBrowserMobilePageAdapter(this, genre);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_robo_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPager = (ViewPager)view.findViewById(R.id.pager);
        mPagerTabs = (PagerSlidingTabStrip)view.findViewById(R.id.pager_tabs);
        // Requires mAdapter, which onCreate has already built.
        setupViewPager();
    }

    private void setupViewPager() {
        mPager.setAdapter(mAdapter);
        mPagerTabs.setViewPager(mPager);
        mPagerTabs.setVisibility(View.VISIBLE);
        // Index 1, the second page, is the starting page here and after each genre change.
        mPager.setCurrentItem(1);
        setVisibleContent(VodRoboFragment.ContentView.CONTENT);
    }

    @Override
    protected void onGenreChanged(Genre genre) {
        super.onGenreChanged(genre);

        createAdapter(genre);
        // mPager is assigned in onViewCreated, so this relies on the view already existing.
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(1);
    }

    @Override
    protected void onGenreClicked() {
        super.onGenreClicked();

        mPager.setCurrentItem(1);
    }

}
