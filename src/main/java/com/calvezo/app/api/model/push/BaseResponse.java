package com.calvezo.app.api.model.push;

/**
 * The server's answer to a push call; the app reads only that it came.
 */
public class BaseResponse {
}
