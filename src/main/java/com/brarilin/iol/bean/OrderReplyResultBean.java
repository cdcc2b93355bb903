/*
 * Response of the add-order-reply call, with the reply in data.
 */
package com.brarilin.iol.bean;

/**
 * Add-order-reply call: response body.
 */
public class OrderReplyResultBean extends BaseHttpResultBean {
    private ReplyBean data;

    public ReplyBean getData() {
        return data;
    }
}
