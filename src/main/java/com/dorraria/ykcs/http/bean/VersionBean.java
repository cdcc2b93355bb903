package com.dorraria.ykcs.http.bean;

/**
 * Versions are ints, so compare curversion and minversion numerically. A client below minversion
 * must upgrade.
 */
public class VersionBean {
    /**
     * device 这个字段客户端需要记住
     */
    public String device;
    /**
     * curversion 客户端需要比较版本号和数据库的版本号一致
     */
    public int curversion;
    /**
     * 这个字段客户端需要判断强制升级还是跳过本次升级，如果版本小于此版本,必须强制升级
     */
    public int minversion;
    /**
     * Unset ints here default to 0. For minversion, that means no forced upgrade.
     */
    public int id;
    /**
     * download_url 此URL前半部分阿里云服务器下载，后半部分下载即可
     */
    public String download_url;
    /**
     * 测试 版本
     */
    public String version_name;
    /**
     * 更新说明
     */
    public String update_info;
    /**
     * Thu Apr 13 13:34:41 CST 2017
     */
    public String create_time;
}
