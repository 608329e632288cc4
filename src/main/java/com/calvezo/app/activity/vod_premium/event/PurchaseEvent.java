/*
 * Carries one chosen SKU together with the title's purchase details. SKU facts such as id,
 * quality, price and kind come from the SkuUnit, while title facts such as id, name and hasUv come
 * from the PurchaseDetails.
 */
package com.calvezo.app.activity.vod_premium.event;

import com.calvezo.app.api.model.premium.payment.PurchaseDetails;
import com.calvezo.app.api.model.premium.sku.PurchaseType;
import com.calvezo.app.api.model.premium.sku.SkuUnit;

import java.io.Serializable;

/**
 * A SKU of a title was chosen: its purchase starts.
 */
public class PurchaseEvent implements Serializable {

    /**
     * Serializing the event serializes both fields, so SkuUnit and PurchaseDetails must be
     * Serializable as well.
     */
    private final SkuUnit mSkuUnit;
    private final PurchaseDetails mDetails;

    public PurchaseEvent(SkuUnit skuUnit, PurchaseDetails details) {
        mSkuUnit = skuUnit;
        mDetails = details;
    }

    public boolean hasUv() {
        return mDetails.hasUv();
    }

    public long getSkuId() {
        return mSkuUnit.getSkuId();
    }

    public long getTitleId() {
        return mDetails.getTitleId();
    }

    public String getName() {
        return mDetails.getName();
    }

    public boolean isHd() {
        return mSkuUnit.isHd();
    }

    public double getPrice() {
        return mSkuUnit.getPrice();
    }

    public PurchaseType getPurchaseType() {
        return mSkuUnit.getPurchaseType();
    }
}
