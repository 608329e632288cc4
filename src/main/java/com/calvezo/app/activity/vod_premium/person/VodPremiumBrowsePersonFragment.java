/*
 * Browse screen for one cast member. The member travels in the fragment arguments, feeds the
 * PersonDataSourceFactory and names the screen title, and CastMemberExt rows are drawn by
 * PersonInfoViewPresenter.
 */
package com.calvezo.app.activity.vod_premium.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseFragment;
import com.calvezo.app.activity.vod_premium.data_source.DataSourceFactory;
import com.calvezo.app.activity.vod_premium.data_source.PersonDataSourceFactory;
import com.calvezo.app.api.model.premium.cast.CastMember;
import com.calvezo.app.api.model.premium.cast.CastMemberExt;

/**
 * A cast member's titles, below the biography.
 */
public class VodPremiumBrowsePersonFragment extends VodPremiumBrowseFragment {

    private static final String ARG_CAST_MEMBER = "cast_member";

    public static Fragment create(CastMember castMember) {
        Fragment fragment = new VodPremiumBrowsePersonFragment();
        Bundle args = new Bundle(1);
        // Stored in the arguments so the member survives fragment recreation; CastMember must be
        // Serializable for this.
        args.putSerializable(ARG_CAST_MEMBER, castMember);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered on each view creation, after super has built the view, so CastMemberExt rows
        // from the data source get a presenter.
        getAdapter().registerDataType(CastMemberExt.class, new PersonInfoViewPresenter());
        return view;
    }

    @Override
    protected DataSourceFactory createDataSourceFactory() {
        return new PersonDataSourceFactory(getCastMember());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored whenever the screen comes back into view.
        setTitle(getCastMember().getName());
    }

    private CastMember getCastMember() {
        return (CastMember) getArguments().getSerializable(ARG_CAST_MEMBER);
    }
}
