/*
 * Callback with separate failure, error and success hooks, each taking an untyped payload.
 */
package com.dorraria.ykcs.business.evaluation.bean;

/**
 * 描述：接口回调
 */

public interface CommonCallback {
    void failed(Object obj);

    void error(Object obj);

    void succeed(Object object);
}
