/*
 * Holds push settings: a do-not-disturb flag and a list of closed entries.
 */
package com.dorraria.ykcs.business.setting.bean;

import java.util.List;

public class PushSettingBean {

    // 是否勿扰模式
    public boolean isDoNotDisturb;
    // 关闭推送列表
    public List<String> closeList;

}
