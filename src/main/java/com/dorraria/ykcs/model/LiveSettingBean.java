/*
 * Live button setting: the image to show and an int flag for the red dot.
 */
package com.dorraria.ykcs.model;

public class LiveSettingBean {

    public String liveButtonImg;//显示的图片
    public int isShow;//是否显示红点
}
