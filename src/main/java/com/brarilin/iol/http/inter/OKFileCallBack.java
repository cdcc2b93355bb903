package com.brarilin.iol.http.inter;

/**
 * Progress and result of a file upload or download (OkHttpUtils.upFile / fileDown*).
 */
public interface OKFileCallBack {
    void success();

    void fail();

    void progress(int progress);
}
