/*
 * Holds integer feature switches: integralShop, live, translationOrderFAQ and a separately named
 * integral_shop, each with its own getter and setter.
 */
package com.dorraria.ykcs.common.bean;

public class SwitchConfigBean {

    private int integralShop;
    private int live;
    private int translationOrderFAQ;
    /**
     * integral_shop is a separate field from integralShop, and setting one never changes the
     * other, so code reading a switch must use the accessor pair that matches the name it was
     * stored under.
     */
    private int integral_shop;

    public int getIntegral_shop() {
        return integral_shop;
    }

    public void setIntegral_shop(int integral_shop) {
        this.integral_shop = integral_shop;
    }

    public int getIntegralShop() {
        return integralShop;
    }

    public void setIntegralShop(int integralShop) {
        this.integralShop = integralShop;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public int getTranslationOrderFAQ() {
        return translationOrderFAQ;
    }

    public void setTranslationOrderFAQ(int translationOrderFAQ) {
        this.translationOrderFAQ = translationOrderFAQ;
    }
}
