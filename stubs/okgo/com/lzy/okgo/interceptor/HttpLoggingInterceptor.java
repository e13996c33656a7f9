// Stand-in for the OkGo HTTP library (com.lzy.okgo): OkHttp interceptor that logs requests and responses
// through java.util.logging, at the detail set by setPrintLevel and the log level set by setColorLevel.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE,       // nothing
        BASIC,      // request and response lines
        HEADERS,    // lines and headers
        BODY        // lines, headers and text bodies
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean body = level == Level.BODY;

        log("--> " + request.method() + " " + request.url());
        if (headers) {
            log(request.headers().toString());
        }
        RequestBody requestBody = request.body();
        if (body && requestBody != null) {
            if (isText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                log(buffer.readString(charsetOf(requestBody.contentType())));
            } else {
                log("(" + requestBody.contentType() + " body, " + requestBody.contentLength() + " bytes)");
            }
        }
        log("--> END " + request.method());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000L;

        log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (headers) {
            log(response.headers().toString());
        }
        ResponseBody responseBody = response.body();
        if (body && responseBody != null) {
            if (isText(responseBody.contentType())) {
                log(response.peekBody(Long.MAX_VALUE).string());
            } else {
                log("(" + responseBody.contentType() + " body omitted)");
            }
        }
        log("<-- END HTTP");
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return true;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain");
    }

    private static Charset charsetOf(MediaType type) {
        Charset charset = type == null ? null : type.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
