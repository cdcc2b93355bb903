/*
 * Three string keys, each the lower-cased constant name; interface fields are implicitly public
 * static final.
 */
package com.dorraria.ykcs.common.constant;

/**
 # 个人中心显示的红点
 # 在线测评
 # 消息中心
 */

public interface RedPointConstant {
    String PERSON_FRAGMENT = "person_fragment";
    String ONLINE_EVALUTION = "online_evalution";
    String MINE_MESSAGE = "mine_message";

}
