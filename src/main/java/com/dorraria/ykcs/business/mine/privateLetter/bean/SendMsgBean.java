/*
 * Carries one public string, msgId, with no other state or behavior.
 */
package com.dorraria.ykcs.business.mine.privateLetter.bean;

public class SendMsgBean {

    public String msgId;
}
