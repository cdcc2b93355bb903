/*
 * Reply envelope carrying a QueayHasOrderBean as data.
 */
package com.brarilin.iol.bean;

public class QueayHasOrderResultBean extends BaseHttpResultBean {

    private QueayHasOrderBean data;

    public QueayHasOrderBean getData() {
        return data;
    }

}
