/*
 * Reply envelope whose data is a ServiceConfigBean, with a setter so it can be built by hand.
 */
package com.brarilin.iol.bean;

public class ServiceConfigResultBean extends BaseHttpResultBean {
    private ServiceConfigBean data;

    public ServiceConfigBean getData() {
        return data;
    }

    public void setData(ServiceConfigBean data) {
        this.data = data;
    }
}
