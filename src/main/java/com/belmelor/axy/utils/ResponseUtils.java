/*
 * Reads one header value from an OkGo response, returning null when the response, its headers or
 * the named header is absent.
 */
package com.belmelor.axy.utils;

import com.lzy.okgo.model.Response;

import okhttp3.Headers;

public class ResponseUtils {

    public static String getResponseHeaderData(Response response, String dataName) {
        String responseHeader = null;
        if (response != null) {
            Headers headers = response.headers();
            if (headers != null) {
                responseHeader = headers.get(dataName);
            }
        }
        return responseHeader;
    }
}
