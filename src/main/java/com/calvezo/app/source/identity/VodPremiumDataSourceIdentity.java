package com.calvezo.app.source.identity;

import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;

/**
 * Names the premium title a data source plays and, for an owned title's stream, the stream and the
 * pass it plays with.
 */
public class VodPremiumDataSourceIdentity {

    private final BaseBrowseItem mItem;
    private final long mPassId;
    private final String mStreamId;

    public VodPremiumDataSourceIdentity(BaseBrowseItem item) {
        this(item, 0, null);
    }

    public VodPremiumDataSourceIdentity(BaseBrowseItem item, long passId, String streamId) {
        mItem = item;
        mPassId = passId;
        mStreamId = streamId;
    }

    public long getPassId() {
        return mPassId;
    }

    /** @return null for a trailer */
    public String getStreamId() {
        return mStreamId;
    }
}
