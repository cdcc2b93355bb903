package com.brarilin.iol.constant;

/**
 * 收到服务器分型后，remoteHangupType分型。用户接或挂电话，是自己发送分型，不在此类体现。
 */

public interface HangupType {

    /**
     * 用户取消订单
     */
    String transCancle = "TransCancle";
    /**
     * 服务端主动挂断通话
     */
    String transIMOffLine = "TransIMOffLine";
    /**
     * 对方取消通话
     */
    String transSensorUserOffLine = "TransSensorUserOffLine";


    /**
     * 完成订单，由译租宝服务器触发
     */
    String transComplete = "TransComplete";
}
