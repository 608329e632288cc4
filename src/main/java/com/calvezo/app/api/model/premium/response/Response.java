package com.calvezo.app.api.model.premium.response;

/**
 * The answer of a premium catalog or wishlist call.
 */
public class Response<T> extends ResponseResult<T> {
}
