/*
 * Reply envelope carrying a CheckSensitiveWordsBean as data, with a setter so the envelope can
 * also be built by hand.
 */
package com.brarilin.iol.bean;

public class CheckSensitiveWordsResult extends BaseHttpResultBean {

    private CheckSensitiveWordsBean data;

    public CheckSensitiveWordsBean getData() {
        return data;
    }

    public void setData(CheckSensitiveWordsBean data) {
        this.data = data;
    }

}
