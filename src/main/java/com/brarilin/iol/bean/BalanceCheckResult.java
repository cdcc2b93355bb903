/*
 * Data holder for a balance check: result text, flow id, length, source message id and charge
 * type. All five are public fields that also have matching getters and setters, so callers may use
 * either form.
 */
package com.brarilin.iol.bean;

public class BalanceCheckResult {

    public String checkResult;
    public String flowId;
    /**
     * An int here, unlike the String length counts in the other beans; it is 0 when never set.
     */
    public int lens;
    /**
     * The snake-case name is kept as is, and its getter and setter carry the same underscore.
     */
    public String src_messageId;
    public String chargeType;


    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getSrc_messageId() {
        return src_messageId;
    }

    public void setSrc_messageId(String src_messageId) {
        this.src_messageId = src_messageId;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public int getLens() {
        return lens;
    }

    public void setLens(int lens) {
        this.lens = lens;
    }
}
