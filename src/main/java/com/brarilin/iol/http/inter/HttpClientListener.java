package com.brarilin.iol.http.inter;

import com.brarilin.iol.bean.BaseHttpResultBean;

/**
 * The result of a signed IOL call (HttpClicent.post), delivered on the OkHttp thread.
 */
public interface HttpClientListener<T extends BaseHttpResultBean> {
    void onSuccess(T bean);

    /**
     * e: the exception, or null when the server answered; errorCode: the HTTP status ("-1" without one);
     * errorContent: the reason.
     */
    void onFail(Exception e, String errorCode, String errorContent);
}
