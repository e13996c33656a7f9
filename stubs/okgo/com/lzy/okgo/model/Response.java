// Stand-in for the OkGo HTTP library (com.lzy.okgo): the result handed to the callbacks.
package com.lzy.okgo.model;

import okhttp3.Headers;

public class Response<T> {

    private final T body;
    private final Throwable exception;
    /**
     * This stub has no getter for it, unlike OkGo's Response, which has isFromCache().
     */
    private final boolean fromCache;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, boolean fromCache, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.fromCache = fromCache;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(boolean fromCache, T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, fromCache, rawResponse);
    }

    public static <T> Response<T> error(boolean fromCache, okhttp3.Response rawResponse, Throwable exception) {
        return new Response<>(null, exception, fromCache, rawResponse);
    }

    public T body() {
        return body;
    }

    /** HTTP status code, or -1 when no response arrived. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Headers headers() {
        return rawResponse == null ? null : rawResponse.headers();
    }

    public Throwable getException() {
        return exception;
    }
}
