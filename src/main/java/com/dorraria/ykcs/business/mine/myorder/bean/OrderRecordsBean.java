/*
 * Holds a pair of strings: an order type name and its data. The constructor sets both values, and
 * each can later be replaced through its setter.
 */
package com.dorraria.ykcs.business.mine.myorder.bean;

public class OrderRecordsBean{
   private String orderTypeName;
   private String orderData;

    public OrderRecordsBean(String orderTypeName, String orderData) {
        this.orderTypeName = orderTypeName;
        this.orderData = orderData;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getOrderData() {
        return orderData;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }
}
