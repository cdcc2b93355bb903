/*
 * Client error codes built from a base of 1000: 1001 and 2000.
 */
package com.brarilin.framework.http;

/**
 * 自定义异常code
 */
public interface IClientErrorCode {

    int MIGIC_CODE = 1000;
    int CLIENT_ERROR_CODE = MIGIC_CODE + 1;
    int PRESULT_CODE = MIGIC_CODE * 2;

}
