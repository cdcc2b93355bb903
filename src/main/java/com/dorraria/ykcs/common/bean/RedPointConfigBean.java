/*
 * Holds a single public int flag, isOnlineTest, which is 0 until assigned.
 */
package com.dorraria.ykcs.common.bean;

public class RedPointConfigBean {
    public int isOnlineTest;
}
