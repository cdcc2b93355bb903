/*
 * Holds a single task identifier as a public string field.
 */
package com.dorraria.ykcs.business.mine.mymessage.bean;

public class MyChanceTaskBean {

    public String taskId;
}
