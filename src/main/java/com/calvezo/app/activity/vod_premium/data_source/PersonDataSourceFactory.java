/*
 * Creates the data source for a cast member's page. It pairs a paged request for the titles the
 * person appears in with a request for the person's own details, and both are keyed by the cast id
 * held since construction.
 */
package com.calvezo.app.activity.vod_premium.data_source;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;
import com.calvezo.app.activity.vod_premium.source.PersonInflatingDataSource;
import com.calvezo.app.activity.vod_premium.source.request.BrowseDataRequest;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.cast.CastMember;
import com.calvezo.app.api.model.premium.cast.CastMemberExt;
import com.calvezo.app.api.model.premium.item.BrowseItemExt;
import com.calvezo.app.util.rx.ObservableUtils;

import rx.Observable;

public class PersonDataSourceFactory implements DataSourceFactory{

    private final CastMember mCastMember;

    public PersonDataSourceFactory(CastMember castMember) {
        mCastMember = castMember;
    }

    /**
     * The detail request for the cast member is composed with applySchedulers, the same as the
     * paged request.
     */
    private Observable<CastMemberExt> createBrowsePersonRequest() {
        return PremiumManager.getInstance()
                .getPerson(mCastMember.getCastId())
                .compose(ObservableUtils.applySchedulers());
    }

    protected BrowseDataRequest<BrowseItemExt> createRequest() {
        return (page, pageSize, forceValidate) -> PremiumManager.getInstance()
                .getItemsByCast(mCastMember.getCastId(), pageSize, page, forceValidate)
                .compose(ObservableUtils.applySchedulers());
    }

    @Override
    public UniversalRecyclerViewDataSource create() {
        // Titles are requested 24 per page. The class implements DataSourceFactory directly, so
        // the size is set here, and each create() call builds a new source with fresh requests.
        final int inflatingItemsSize = 24;
        return new PersonInflatingDataSource(createRequest(), createBrowsePersonRequest(), inflatingItemsSize);
    }

}
