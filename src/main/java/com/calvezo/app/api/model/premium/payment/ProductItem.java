package com.calvezo.app.api.model.premium.payment;

import com.calvezo.app.api.model.premium.sku.PurchaseType;

import java.io.Serializable;

/**
 * What a purchase buys: a SKU of a title, at its price.
 */
public class ProductItem implements Serializable {

    private long productId;
    private long titleId;
    private String name;
    private PurchaseType purchaseType;
    private boolean hd;
    private double price;
}
