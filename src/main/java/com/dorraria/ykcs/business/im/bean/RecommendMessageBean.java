/*
 * Pairs a recommendation message type with its data, both plain strings set together by the
 * constructor; the data is one string, so any structure inside it must be parsed by the caller.
 */
package com.dorraria.ykcs.business.im.bean;

public class RecommendMessageBean {

    public RecommendMessageBean(String recommendMessageType, String recommendData) {
        this.recommendMessageType = recommendMessageType;
        this.recommendData = recommendData;
    }

    private String recommendMessageType;
    private String recommendData;

    public String getRecommendMessageType() {
        return recommendMessageType;
    }

    public void setRecommendMessageType(String recommendMessageType) {
        this.recommendMessageType = recommendMessageType;
    }

    public String getRecommendData() {
        return recommendData;
    }

    public void setRecommendData(String recommendData) {
        this.recommendData = recommendData;
    }
}
