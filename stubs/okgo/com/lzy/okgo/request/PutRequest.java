// Stand-in for the OkGo HTTP library (com.lzy.okgo): PUT request; params go as form fields (multipart when files are added).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PutRequest<T> extends Request<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
