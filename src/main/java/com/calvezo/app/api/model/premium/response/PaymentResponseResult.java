package com.calvezo.app.api.model.premium.response;

/**
 * The payment server's answer: the result, or in an error body the error's text ({"error": "..."}).
 */
public class PaymentResponseResult<T> {

    private T result;
    private String error;

    public T getResult() {
        return result;
    }

    public Error getError() {
        return error == null ? null : new Error(error);
    }

    public static class Error {
        private final String mErrorMessage;

        Error(String errorMessage) {
            mErrorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }
    }
}
