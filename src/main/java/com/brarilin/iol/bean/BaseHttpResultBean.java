/*
 * Common envelope for HTTP replies: a result flag, an error code and a message, all exposed
 * through getters only; subclasses add a typed data field.
 */
package com.brarilin.iol.bean;

public class BaseHttpResultBean<T> {

    /**
     * Compare getResult() with these values; an unset result is 0, which equals FAILURE.
     */
    public static final int SUCCESS = 1; //成功
    public static final int FAILURE = 0; //失败


    private int result;
    private String code;
    private String msg;

    /**
     * 成功或者失败
     */
    public int getResult() {
        return result;
    }

    /**
     * 错误码
     */
    public String getCode() {
        return code;
    }

    /**
     * 反馈消息
     */
    public String getMsg() {
        return msg;
    }

}
