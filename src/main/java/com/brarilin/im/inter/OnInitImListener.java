/*
 * Reports whether IM initialization succeeded, or failed with the exception and a message.
 */
package com.brarilin.im.inter;

/**
 * Description: im初始化监听
 */
public interface OnInitImListener {
    void onSuccess();

    void onFail(final Exception e, String msg);
}
