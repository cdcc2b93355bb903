package com.brarilin.iol.bean;

/**
 * Translator profile sent as JSON to the caller when an order is taken.
 */
public class UserInfoBean {
    private String nickname;
    private String headPortrait;
    private String selfIntroduction;
    private String openfireId;

    public UserInfoBean(String nickname, String headPortrait, String selfIntroduction, String openfireId) {
        this.nickname = nickname;
        this.headPortrait = headPortrait;
        this.selfIntroduction = selfIntroduction;
        this.openfireId = openfireId;
    }
}
