package com.calvezo.app.activity.vod_premium.event;

import com.calvezo.app.api.model.premium.payment.PurchaseDetails;
import com.calvezo.app.api.model.premium.sku.SkuUnit;

import java.io.Serializable;
import java.util.List;

/**
 * A title's bubble for several SKUs was tapped: the user picks one of them.
 */
public class PurchaseListEvent implements Serializable {

    private final List<SkuUnit> mSkuUnits;
    private final PurchaseDetails mDetails;

    public PurchaseListEvent(List<SkuUnit> skuUnits, PurchaseDetails details) {
        mSkuUnits = skuUnits;
        mDetails = details;
    }

    public List<SkuUnit> getSkuUnits() {
        return mSkuUnits;
    }

    public PurchaseDetails getDetails() {
        return mDetails;
    }
}
