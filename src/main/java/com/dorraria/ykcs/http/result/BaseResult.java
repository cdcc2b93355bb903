/*
 * Common base for these results: public code, msg and result strings, plus "1"/"0" code constants.
 */
package com.dorraria.ykcs.http.result;

public class BaseResult {
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";

    public String code;
    public String msg;
    public String result;
}
