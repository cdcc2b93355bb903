/*
 * Generic response envelope. result separates success (RESULT_SUCCEED, 1) from failure
 * (RESULT_FAILED, 0), and data holds the typed payload.
 */
package com.dorraria.ykcs.http.response;

public class BaseResponse<T> {

    public static final int RESULT_SUCCEED = 1;
    public static final int RESULT_FAILED = 0;

    /**
     * code : 000000
     * msg : success
     * result : 1
     */

    public String code;
    public String msg;
    public int   result; //0：失败，1：成功
    public T data;
}
