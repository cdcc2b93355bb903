/*
 * Pairs a type string with a data string, each exposed through a plain getter.
 */
package com.dorraria.ykcs.business.mine.mymessage.bean;

public class SchamaBean {

    public String type;
    public String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
