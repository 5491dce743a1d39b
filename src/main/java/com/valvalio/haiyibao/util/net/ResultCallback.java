package com.valvalio.haiyibao.util.net;

/**
 * Both methods receive the response type passed to HYBRequestListener. An error response has only
 * resultMsg set, or is null if it could not be built.
 */
public interface ResultCallback {
    public void onResponse(final BaseResponse response);

    public void onErrorResponse(final BaseResponse response);
}
