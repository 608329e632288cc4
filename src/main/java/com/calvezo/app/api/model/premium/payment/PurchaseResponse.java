/*
 * Carries a purchase's id, its status and any payment error text.
 */
package com.calvezo.app.api.model.premium.payment;

/**
 * A purchase and how far it went.
 */
public class PurchaseResponse {

    public enum PurchaseStatus {
        PROCESSING, COMPLETE, REJECTED, AUTHORIZATION_FAILED, PROCESSING_FAILED, FAILED;

        /**
         * Only PROCESSING counts as in progress; every other status, COMPLETE or a failure,
         * returns false.
         */
        public boolean isInProgress() {
            return this == PROCESSING;
        }
    }

    private long id;
    private PurchaseStatus purchaseStatus;
    /**
     * Can be null, since no setter here writes it.
     */
    private String paymentErrorDescription;

    public long getId() {
        return id;
    }

    public PurchaseStatus getPurchaseStatus() {
        return purchaseStatus;
    }

    public String getPaymentErrorDescription() {
        return paymentErrorDescription;
    }
}
