package com.calvezo.app.api.model.premium.payment;

/**
 * Why the server refuses a purchase with HTTP 403.
 */
public enum PurchaseValidationError {
    COUNTRY_DOES_NOT_MATCH, USER_REGISTRATION_COUNTRY_DOES_NOT_MATCH
}
