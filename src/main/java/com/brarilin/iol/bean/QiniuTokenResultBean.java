/*
 * Reply envelope whose data field is a QiniuTokenBean, alongside the inherited result, code and
 * msg.
 */
package com.brarilin.iol.bean;

public class QiniuTokenResultBean extends BaseHttpResultBean {
    private QiniuTokenBean data;

    public QiniuTokenBean getData() {
        return data;
    }

}
