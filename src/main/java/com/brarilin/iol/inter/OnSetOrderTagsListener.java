package com.brarilin.iol.inter;

/**
 * The result of IolManager.setOrderTags.
 */
public interface OnSetOrderTagsListener {
    void onSuccess();

    void onFail();
}
