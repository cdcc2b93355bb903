/*
 * Holds one integer total, carried as a public field.
 */
package com.dorraria.ykcs.business.mine.mymessage.bean;

public class UnreadMessageBean {
    public int total;
}
