package com.valvalio.haiyibao.util.net;

/**
 * Both methods receive the response type passed to HYBRequestListener. An error response has only
 * resultMsg set, or is null if it could not be built.
 */
public interface ResultCallback<T> {
    /** Raw callers implement this one; typed callers may implement onResponse(T), reached here. */
    public default void onResponse(final BaseResponse response) {
        onResponse((T) response);
    }

    public default void onResponse(T response) {
    }

    public void onErrorResponse(final BaseResponse response);
}
