package com.dorraria.ykcs.http.bean;

/**
 * 动态收藏
 */
public class MyDynamicsCollectionBean {
}
