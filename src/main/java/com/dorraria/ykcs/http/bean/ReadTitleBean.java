package com.dorraria.ykcs.http.bean;

public class ReadTitleBean {
    /**
     * Both fields are Strings and null until set.
     */
    public String titleId;
    /**
     * 经济 政治 等等
     */
    public String titleName;
}
