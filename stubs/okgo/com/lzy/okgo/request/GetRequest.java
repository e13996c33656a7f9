// Stand-in for the OkGo HTTP library (com.lzy.okgo): GET request; params go in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected boolean hasBody() {
        return false;
    }
}
