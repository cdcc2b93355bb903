/*
 * Reply payload that says whether an order exists (hasOrder, a string code such as "0") and gives
 * its flow id.
 */
package com.brarilin.iol.bean;

public class QueayHasOrderBean {

    /**
     * hasOrder : 0
     */

    private String hasOrder;
    private String flowId;

    public String getHasOrder() {
        return hasOrder;
    }

    public String getFlowId() {
        return flowId;
    }
}
