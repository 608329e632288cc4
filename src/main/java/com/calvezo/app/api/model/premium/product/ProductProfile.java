package com.calvezo.app.api.model.premium.product;

/**
 * The quality a stream is asked in.
 */
public enum ProductProfile {
    SD, HD
}
