package com.calvezo.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Prices of the premium store, which are in US dollars.
 */
public final class PurchaseUtils {

    private PurchaseUtils() {
    }

    /** The price as the store shows it, e.g. "$4.99". */
    public static String getFormattedPrice(double price) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(price);
    }
}
