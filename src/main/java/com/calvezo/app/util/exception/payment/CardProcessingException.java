package com.calvezo.app.util.exception.payment;

import com.calvezo.app.util.exception.UserReadableException;

/**
 * The payment server refused a card, with its reason.
 */
public class CardProcessingException extends UserReadableException {

    public CardProcessingException(String message) {
        super(message);
    }
}
