/*
 * Reply envelope whose payload is an AuthBean; result, code and msg come from the base class.
 */
package com.brarilin.iol.bean;

public class AuthResultBean extends BaseHttpResultBean {
    /**
     * Compare getCode() against this value to detect a reply with no data.
     */
    public static final String NONE_CODE = "0000"; //数据为空
    private AuthBean data;


    public AuthBean getData() {
        return data;
    }
}
