package com.dorraria.ykcs.http.bean;

public class RoastBean {
    /**
     * 0-成功插入  其他 无效
     * 回帖节点不存在
     */
    public String code;
    public String msg;
}
