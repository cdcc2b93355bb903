/*
 * Wraps a network reply around a typed payload; isSuccess is true only when result is 1, so the
 * default 0 counts as failure.
 */
package com.brarilin.framework.bean;

/**
 * 基础网络数据返回结果
 * ---------------------
 */
public class BaseResponse<T> {

    public String errorCode;

    public String errorMsg;

    public String errorDetail;

    public T data;

    public int result;//请求结果 1成功

    public boolean isSuccess() {
        return result == 1;
    }
}
