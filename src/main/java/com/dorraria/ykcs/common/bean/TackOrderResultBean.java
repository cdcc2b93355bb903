package com.dorraria.ykcs.common.bean;

/**
 * Result of taking a light order (tackOrder).
 */
public class TackOrderResultBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
