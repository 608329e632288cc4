package com.calvezo.app.api.model.premium.sku;

import java.io.Serializable;

/**
 * One way to buy a title: rent or buy, SD or HD, at a price in US dollars.
 */
public class SkuUnit implements Serializable {

    private long skuId;
    private PurchaseType purchaseType;
    private boolean hd;
    private double price;

    public long getSkuId() {
        return skuId;
    }

    public PurchaseType getPurchaseType() {
        return purchaseType;
    }

    public boolean isHd() {
        return hd;
    }

    public double getPrice() {
        return price;
    }
}
