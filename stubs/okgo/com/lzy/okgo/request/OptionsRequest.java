// Stand-in for the OkGo HTTP library (com.lzy.okgo): OPTIONS request; params go in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class OptionsRequest<T> extends Request<T, OptionsRequest<T>> {

    /**
     * OkGo sends OPTIONS params as a form body; this stub puts them in the query string.
     */
    public OptionsRequest(String url) {
        super(url);
    }

    @Override
    protected String getMethod() {
        return "OPTIONS";
    }

    @Override
    protected boolean hasBody() {
        return false;
    }
}
