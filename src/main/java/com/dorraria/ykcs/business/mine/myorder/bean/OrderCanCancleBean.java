/*
 * Holds two public int fields, status and time, both 0 until assigned.
 */
package com.dorraria.ykcs.business.mine.myorder.bean;

public class OrderCanCancleBean {
    public int status;
    public int time;
}
