// Stand-in for the OkGo HTTP library (com.lzy.okgo): DELETE request; params go in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    /**
     * OkGo sends DELETE params as a form body; this stub puts them in the query string.
     */
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected String getMethod() {
        return "DELETE";
    }

    @Override
    protected boolean hasBody() {
        return false;
    }
}
