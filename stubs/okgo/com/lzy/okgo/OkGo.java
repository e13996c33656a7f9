// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from this project's callers on top of OkHttp 3.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.CacheStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import okhttp3.OkHttpClient;

/**
 * Global settings (client, cache mode and time, retry count, common headers) and the request
 * factories.
 */
public class OkGo {

    private static OkGo sInstance;

    private Application mContext;
    private Handler mDelivery;
    private OkHttpClient mOkHttpClient;
    private CacheMode mCacheMode = CacheMode.NO_CACHE;
    private long mCacheTime = -1;
    private int mRetryCount = 3;
    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private CacheStore mCacheStore;

    private OkGo() {
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkGo getInstance() {
        if (sInstance == null) {
            sInstance = new OkGo();
        }
        return sInstance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> HeadRequest<T> head(String url) {
        return new HeadRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    public static <T> OptionsRequest<T> options(String url) {
        return new OptionsRequest<>(url);
    }

    public OkGo init(Application app) {
        mContext = app;
        mCacheStore = new CacheStore(app);
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    /** Milliseconds a cached response stays valid; -1 means it never expires. */
    public OkGo setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
        return this;
    }

    /** Extra attempts after a failed (IOException) attempt. */
    public OkGo setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    /** Merged into the common headers; a name given again replaces its old value. */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        synchronized (mCommonHeaders) {
            mCommonHeaders.headersMap.putAll(headers.headersMap);
        }
        return this;
    }

    // ---- read by the requests ----

    public Application getContext() {
        // Null before init in this stub, whereas OkGo throws, asking for init to be called first.
        return mContext;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            // Without setOkHttpClient this is a plain OkHttpClient with OkHttp's own timeouts,
            // unlike OkGo, whose default client has 60-second timeouts and a logging interceptor.
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    /** A copy, so a request sees the headers as they were when it was sent. */
    public HttpHeaders getCommonHeaders() {
        HttpHeaders copy = new HttpHeaders();
        synchronized (mCommonHeaders) {
            copy.headersMap.putAll(mCommonHeaders.headersMap);
        }
        return copy;
    }

    public CacheStore getCacheStore() {
        return mCacheStore;
    }
}
