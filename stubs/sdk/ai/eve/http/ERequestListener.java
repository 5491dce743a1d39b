package ai.eve.http;

import android.content.Context;

import ai.eve.volley.NetroidError;

/**
 * Stand-in for the ai.eve framework's request callbacks (not served by any registry). ERequest calls
 * onPreExecute, then onSuccess or onError, then onFinish, all on the main thread.
 */
public abstract class ERequestListener<T> {
    public ERequestListener(Context context) {
    }

    public void onPreExecute() {
    }

    public void onSuccess(T response) {
    }

    public void onError(NetroidError error) {
    }

    public void onFinish() {
    }
}
