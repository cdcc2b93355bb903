/*
 * A plain holder with one public boolean and no behaviour; the flag stays false until it is set.
 */
package com.dorraria.ykcs.business.mine.bean;

/**
 * @desc: 用来判断是否签到过Bean
 */
public class SignInStatusBean {
    public boolean isSignIn;
}
