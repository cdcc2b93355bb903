package com.brarilin.iol.constant;

/**
 * 订单消息
 */

public enum OrderType {
    //纯文字
    Text,
    //图片
    Picture,
    //声音
    Voice,
    //通用订单类型
    Ali,
    //译租宝订单
    Transbox
}
