package com.dorraria.ykcs.common.bean;

/**
 * A working day offered for the speaking test appointment (workTimeDate).
 */
public class WorkTimeDateBean {
    public String day; // yyyy-MM-dd
    public String week3; // weekday name
}
