package com.calvezo.app.util.exception;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;

import java.net.HttpURLConnection;

import retrofit.RetrofitError;

/**
 * Tells what an error of a server call was, and what to tell the user.
 */
public final class Exceptions {

    private Exceptions() {
    }

    /** True when the call, or the call an error describes, could not reach the server. */
    public static boolean isNetworkNotAvailableException(Throwable throwable) {
        RetrofitError error = findRetrofitError(throwable);
        return error != null && error.getKind() == RetrofitError.Kind.NETWORK;
    }

    /** True when the server answered HTTP 404. */
    public static boolean isNotFoundException(Throwable throwable) {
        RetrofitError error = findRetrofitError(throwable);
        return error != null && error.getResponse() != null
                && error.getResponse().getStatus() == HttpURLConnection.HTTP_NOT_FOUND;
    }

    /** The error's text for a retry prompt. */
    public static String getRetryMessage(Throwable throwable) {
        if (throwable instanceof MessageFromResException) {
            return CalveZoTV.getInstance().getString(((MessageFromResException) throwable).getMessageResId());
        }
        if (throwable instanceof UserReadableException) {
            return throwable.getMessage();
        }
        return CalveZoTV.getInstance().getString(isNetworkNotAvailableException(throwable)
                ? R.string.premium_retry_check_internet : R.string.premium_retry_server_unavailable);
    }

    private static RetrofitError findRetrofitError(Throwable throwable) {
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            if (cause instanceof RetrofitError) {
                return (RetrofitError) cause;
            }
        }
        return null;
    }
}
