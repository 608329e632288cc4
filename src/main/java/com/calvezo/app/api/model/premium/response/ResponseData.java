package com.calvezo.app.api.model.premium.response;

/**
 * The answer of the premium account's status call.
 */
public class ResponseData<T> extends ResponseResult<T> {
}
