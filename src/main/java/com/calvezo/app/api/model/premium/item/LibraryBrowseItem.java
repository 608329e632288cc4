package com.calvezo.app.api.model.premium.item;

import com.calvezo.app.api.model.premium.sku.PurchaseType;

/**
 * A pass the user owns for a movie or an episode. Passes order by how long they play: a rented one
 * below a bought one, a shorter rent below a longer.
 */
public class LibraryBrowseItem extends BrowseItemExt implements Comparable<LibraryBrowseItem> {

    private long passId;
    private boolean hd;
    private PurchaseType purchaseType;
    private long minutesToExpire;
    private long purchaseSkuId;

    public long getPassId() {
        return passId;
    }

    public boolean isHd() {
        return hd;
    }

    public PurchaseType getPurchaseType() {
        return purchaseType;
    }

    public long getMinutesToExpire() {
        return minutesToExpire;
    }

    public long getPurchaseSkuId() {
        return purchaseSkuId;
    }

    @Override
    public int compareTo(LibraryBrowseItem other) {
        int bought = Boolean.compare(purchaseType == PurchaseType.BUY, other.purchaseType == PurchaseType.BUY);
        return bought != 0 ? bought : Long.compare(minutesToExpire, other.minutesToExpire);
    }
}
