// Stand-in for the OkGo HTTP library (com.lzy.okgo): base callback. Every method runs on the main thread
// except convertResponse, which runs on the request's worker thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Cached bodies reach onSuccess in this stub, while OkGo hands them to onCacheSuccess.
 */
public abstract class AbsCallback<T> {

    /** Before the request is sent (and before any cached body). */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** A body from the cache or the network. */
    public abstract void onSuccess(Response<T> response);

    /** Network failure, a non-2xx status or a body that could not be converted. */
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    /** After the network result, success or error. */
    public void onFinish() {
    }

    /** Turns the raw body into T; runs off the main thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
