// Stand-in for the OkGo HTTP library (com.lzy.okgo): HEAD request; params go in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class HeadRequest<T> extends Request<T, HeadRequest<T>> {

    public HeadRequest(String url) {
        super(url);
    }

    @Override
    protected String getMethod() {
        return "HEAD";
    }

    @Override
    protected boolean hasBody() {
        return false;
    }
}
