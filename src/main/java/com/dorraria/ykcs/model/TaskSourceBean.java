/*
 * One task entry. The JSON key isH5Page fills viewType, where VIEW_TYPE_WEB (1) means a web view
 * and 0 a native view.
 */
package com.dorraria.ykcs.model;

import com.google.gson.annotations.SerializedName;

public class TaskSourceBean {
    public static final int VIEW_TYPE_WEB = 1;

    public String picPath;
    public String taskName;
    public String instruction;
    public String taskUrl;
    public String taskType;
    public int canLogin;
    public String paramName;
    public String taskTypeName;

    @SerializedName("isH5Page")
    public int viewType; //查看方式（0-原生view，1-webview）
}
