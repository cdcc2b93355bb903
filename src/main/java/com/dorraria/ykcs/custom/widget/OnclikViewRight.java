/*
 * Callback contract with two methods: one receives a string, the other takes no arguments.
 */
package com.dorraria.ykcs.custom.widget;

/**
 * 右侧点击滑动接口
 */
public interface OnclikViewRight {

    public void seteventDownAndMove(String str);

    public void seteventUP();

}
