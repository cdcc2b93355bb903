package com.dorraria.ykcs.business.takingtask.bean;

/**
 * Answer of getUserStatus. Nothing in the app reads it yet.
 */
public class UserTestBean {
}
