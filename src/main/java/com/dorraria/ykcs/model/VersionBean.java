package com.dorraria.ykcs.model;

/**
 * Version numbers are compared with the installed app version.
 */
public class VersionBean {
    public String versionName; //版本名称
    public int curversion; //强制更新 客户端A低于curversion后，必须更新，否则进不去客户端
    public int minversion; //推荐更新  客户端B低于minversion，才推送提示更新
    public String downloadUrl; //下载链接
    public String updateInfo;//更新说明
}
