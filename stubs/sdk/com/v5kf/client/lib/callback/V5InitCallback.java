package com.v5kf.client.lib.callback;

/** Stand-in for the V5kf chat SDK's init callback (not served by any registry). */
public interface V5InitCallback {
    void onSuccess(String response);

    void onFailure(String response);
}
