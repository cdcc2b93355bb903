/*
 * Holds one message setting: whether it is on and how it is switched.
 */
package com.dorraria.ykcs.business.setting.bean;

public class MessageSettingBean {

    // 是否打开
    public boolean isOpen;
    // 开启和关闭的方式
    public String openMethod;

    public MessageSettingBean (boolean isOpen, String openMethod) {
        this.isOpen = isOpen;
        this.openMethod = openMethod;
    }

}
