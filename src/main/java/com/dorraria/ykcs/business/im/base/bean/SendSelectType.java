/*
 * Kinds of send option carried by ImSendSelectTypeBean.
 */
package com.dorraria.ykcs.business.im.base.bean;

public enum SendSelectType {

    Camera, Ablum,
}
