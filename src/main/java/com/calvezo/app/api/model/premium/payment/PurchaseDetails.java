package com.calvezo.app.api.model.premium.payment;

import java.io.Serializable;

/**
 * The title a purchase is for: its id, its name with what it belongs to, and whether it comes with
 * UltraViolet.
 */
public class PurchaseDetails implements Serializable {

    private final long mTitleId;
    private final String mName;
    private final boolean mHasUv;

    public PurchaseDetails(long titleId, String name, boolean hasUv) {
        mTitleId = titleId;
        mName = name;
        mHasUv = hasUv;
    }

    public long getTitleId() {
        return mTitleId;
    }

    public String getName() {
        return mName;
    }

    public boolean hasUv() {
        return mHasUv;
    }
}
