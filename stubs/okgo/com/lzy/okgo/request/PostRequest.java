// Stand-in for the OkGo HTTP library (com.lzy.okgo): POST request; params go as form fields (multipart when files are added).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
