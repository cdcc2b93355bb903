/*
 * Holds the wallet home data: price text that WalletActivity shows unchanged, and an isCheck
 * integer.
 */
package com.dorraria.ykcs.business.mine.wallet.bean;

/**
 * 钱包首页
 */
public class MyWalletInfoBean {

    private String price;
    private int isCheck;

    public String getPrice() {
        return price;
    }

    public int getIsCheck() {
        return isCheck;
    }
}
