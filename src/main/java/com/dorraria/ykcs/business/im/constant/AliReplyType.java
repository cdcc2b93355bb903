/*
 * Three kinds of reply, text, picture and voice, as enum constants.
 */
package com.dorraria.ykcs.business.im.constant;

/**
 * 阿里云回复消息类型的枚举
 */

public enum AliReplyType {
    Text,
    Picture,
    Voice
}
