/*
 * Holds a single translator identifier as a public string field.
 */
package com.dorraria.ykcs.business.mine.mymessage.bean;

public class OtherInfoBean {

    public String translatorId;
}
