/*
 * Reply envelope for the single-sentence order call, holding a RobOrderBean as data with a getter
 * and setter.
 */
package com.brarilin.iol.bean;

//调用一句话加订单接口——数据返回body
public class RobOrderResultBean extends BaseHttpResultBean {

    private RobOrderBean data;

    public RobOrderBean getData() {
        return data;
    }

    public void setData(RobOrderBean data) {
        this.data = data;
    }
}
