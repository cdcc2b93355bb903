/*
 * Groups service settings, all held as strings. Most are read-only: only switchConfig and
 * recommendTag have setters, and qrCodeConfig and industryTag are public fields with no accessors.
 */
package com.dorraria.ykcs.common.bean;

public class ServiceConfigBean {

    private String greeting;
    /**
     * Kept as a plain string; nothing in this class converts it into a structured form.
     */
    private String switchConfig;
    private String recommendTag;
    private String orderTag;
    private String walletConfig;
    public String qrCodeConfig;
    private String onlineTest;
    private String platformGroup;
    public String industryTag; // 行业领域

    public String getSwitchConfig() {
        return switchConfig;
    }

    public void setSwitchConfig(String switchConfig) {
        this.switchConfig = switchConfig;
    }

    public String getWalletConfig() {
        return walletConfig;
    }

    public String getGreeting() {
        return greeting;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }

    public String getOrderTag() {
        return orderTag;
    }

    public String getPlatformGroup() {
        return platformGroup;
    }

    public String getOnlineTest() {
        return onlineTest;
    }
}
