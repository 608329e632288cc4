/*
 * Pages a person's titles through the inherited paging and puts the person ahead of them. While no
 * data is loaded yet, a page waits for the person, hands it to onLoadingResult as a one-item
 * result, and only then emits the titles; the total counts that extra row.
 */
package com.calvezo.app.activity.vod_premium.source;

import com.calvezo.app.activity.vod_premium.source.request.BrowseDataRequest;
import com.calvezo.app.activity.vod_premium.source.response.Page;
import com.calvezo.app.api.model.premium.cast.CastMemberExt;
import com.calvezo.app.api.model.premium.item.BrowseItemExt;

import java.util.Collections;

import rx.Observable;

/**
 * A person's titles page by page, below the person, who is loaded with the first page.
 */
public class PersonInflatingDataSource extends InflatingDataSource {

    private final Observable<CastMemberExt> mPerson;

    public PersonInflatingDataSource(BrowseDataRequest<BrowseItemExt> titles, Observable<CastMemberExt> person, int itemsCount) {
        super(titles, 1, itemsCount);
        mPerson = person;
    }

    @Override
    protected Observable<? extends Page<?>> loadPage(int page, int items) {
        // The titles' page is built first, but flatMap subscribes to it only after the person
        // arrives, so the person is handed on before the first titles.
        Observable<? extends Page<?>> titles = super.loadPage(page, items);
        if (!getData().isEmpty()) {
            return titles;
        }
        return mPerson.flatMap(person -> {
            onLoadingResult(Collections.singletonList(person));
            return titles;
        });
    }

    /** The titles' total and the person. */
    @Override
    protected int getTotalItems() {
        int total = super.getTotalItems();
        // A negative total is passed on as it is; otherwise the person adds one, e.g. 20 titles
        // give 21.
        return total < 0 ? total : total + 1;
    }
}
