package com.brarilin.iol.bean;

import java.io.Serializable;

/**
 * Leave message of a light order (JSON after "microOrderLeaveMsg:", and one item of the history list).
 */
public class LightOrderMessageBean implements Serializable {
    private String flowId; // flow id
    private String msgId;
    private String type; // 1 = text, 2 = picture
    private String content; // text or picture URL
    private String direction; // "2" = sent by this translator
    private long createTime; // ms

    public String getFlowId() {
        return flowId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getDirection() {
        return direction;
    }

    public long getCreateTime() {
        return createTime;
    }
}
