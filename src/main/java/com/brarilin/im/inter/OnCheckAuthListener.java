/*
 * Callback pair for an auth check: success with three string values (id, count, translation), or a
 * bare failure.
 */
package com.brarilin.im.inter;

/**
 * Description: 校验
 */
public interface OnCheckAuthListener {
    void onSuccess(String authId,String lensCount,String translation);

    void onFail();
}
