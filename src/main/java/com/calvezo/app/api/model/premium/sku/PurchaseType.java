/*
 * Purchase kinds; LibraryBrowseItem ranks BUY above every other value, ANY included.
 */
package com.calvezo.app.api.model.premium.sku;

public enum PurchaseType {
    ANY, BUY, RENT
}
