package com.calvezo.app.api.model.premium.response;

/**
 * The premium server's answer: the result of a call.
 */
public class ResponseResult<T> {

    private T result;

    public T getResult() {
        return result;
    }
}
