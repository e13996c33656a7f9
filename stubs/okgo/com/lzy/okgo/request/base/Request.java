// Stand-in for the OkGo HTTP library (com.lzy.okgo): the request builder shared by all HTTP methods.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.CacheStore;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Collects url, params, files, tag and cache mode, then sends through the app's OkHttpClient with the
 * common headers. Params go in the query string for methods without a body and as form fields
 * (multipart when files are added) for methods with one.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();
    protected Object tag;
    protected CacheMode cacheMode;

    public Request(String url) {
        this.url = url;
        // Only the cache mode is copied here. Common headers, retry count and cache time are read
        // when the request runs, and no Accept-Language or User-Agent header is added. OkGo copies
        // all of these into the request when it is built.
        this.cacheMode = OkGo.getInstance().getCacheMode();
    }

    /** HTTP method name. */
    protected abstract String getMethod();

    /** Whether params travel in a body (form or multipart) rather than the query string. */
    protected abstract boolean hasBody();

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            urlParams.putAll(params);
        }
        return (R) this;
    }

    public R params(String key, File file) {
        List<File> files = fileParams.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParams.put(key, files);
        }
        files.add(file);
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        for (File file : files) {
            params(key, file);
        }
        return (R) this;
    }

    /** URL followed by the params sorted by name. */
    protected String getCacheKey() {
        StringBuilder sb = new StringBuilder(url);
        TreeMap<String, String> sorted = new TreeMap<>(urlParams);
        sb.append(url.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return sb.toString();
    }

    protected okhttp3.Request buildOkRequest() {
        Headers.Builder headers = new Headers.Builder();
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            headers.addUnsafeNonAscii(e.getKey(), e.getValue());
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().headers(headers.build()).tag(tag);
        if (hasBody()) {
            builder.url(url).method(getMethod(), buildBody());
        } else {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(urlBuilder.build()).method(getMethod(), null);
        }
        return builder.build();
    }

    private RequestBody buildBody() {
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            if (e.getValue() != null) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        MediaType octet = MediaType.parse("application/octet-stream");
        for (Map.Entry<String, List<File>> e : fileParams.entrySet()) {
            for (File file : e.getValue()) {
                if (file != null) {
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(octet, file));
                }
            }
        }
        return multipart.build();
    }

    /**
     * Sends the request on a worker thread. onStart, the cached body (cache-then-network mode),
     * the network body or error, and onFinish are posted to the main thread in that order.
     */
    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        final OkHttpClient client = okGo.getOkHttpClient();
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                okhttp3.Request okRequest = null;
                okhttp3.Response raw = null;
                try {
                    okRequest = buildOkRequest();
                    String cacheKey = getCacheKey();
                    CacheStore cache = okGo.getCacheStore();
                    boolean useCache = cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST && cache != null;
                    if (useCache) {
                        byte[] cached = cache.get(cacheKey, okGo.getCacheTime());
                        if (cached != null) {
                            okhttp3.Response cachedRaw = new okhttp3.Response.Builder()
                                    .request(okRequest).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                                    .body(ResponseBody.create(null, cached)).build();
                            deliverSuccess(callback, Response.success(true, callback.convertResponse(cachedRaw), cachedRaw));
                        }
                    }
                    raw = call(client, okRequest, okGo.getRetryCount());
                    ResponseBody body = raw.body();
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    okhttp3.Response buffered = raw.newBuilder()
                            .body(ResponseBody.create(body == null ? null : body.contentType(), bytes)).build();
                    if (!raw.isSuccessful()) {
                        deliverError(callback, Response.<T>error(false, buffered,
                                new IOException("HTTP " + raw.code() + " " + raw.message())));
                        return;
                    }
                    T result = callback.convertResponse(buffered);
                    if (useCache) {
                        cache.put(cacheKey, bytes);
                    }
                    deliverSuccess(callback, Response.success(false, result, buffered));
                } catch (Throwable e) {
                    deliverError(callback, Response.<T>error(false, raw, e));
                } finally {
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish();
                        }
                    });
                }
            }
        });
    }

    /** One attempt plus up to retryCount more, each after an IOException. */
    private static okhttp3.Response call(OkHttpClient client, okhttp3.Request request, int retryCount) throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= Math.max(0, retryCount); attempt++) {
            try {
                return client.newCall(request).execute();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private void deliverSuccess(final AbsCallback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }
}
