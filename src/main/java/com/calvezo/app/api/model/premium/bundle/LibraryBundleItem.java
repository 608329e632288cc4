package com.calvezo.app.api.model.premium.bundle;

import java.io.Serializable;

/**
 * A bundle, show or season in the user's library, with the SKU it was bought with.
 */
public class LibraryBundleItem implements Serializable {

    private long titleId;
    private long skuId;

    public long getTitleId() {
        return titleId;
    }

    public long getSkuId() {
        return skuId;
    }
}
