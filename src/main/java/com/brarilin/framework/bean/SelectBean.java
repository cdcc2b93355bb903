/*
 * Serializable option for a selectable item: a type tag that can be any object, display text, and
 * text size, colour and background.
 */
package com.brarilin.framework.bean;

import java.io.Serializable;

/**
 * Describe:选择的数据对象
 */
public class SelectBean implements Serializable {
    public int btBackGround;

    public SelectBean() {
    }

    public SelectBean(Object type, String content) {
        this.type = type;
        this.content = content;
    }

    public Object type;
    public String content;
    public int textSize;
    public int textColor;
}
