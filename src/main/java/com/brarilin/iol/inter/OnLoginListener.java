package com.brarilin.iol.inter;

/**
 * The progress and result of IolManager.login.
 */
public interface OnLoginListener {
    void onSuccess(String userId);

    void onFail(Exception e, String errorContent);

    /**
     * The login is under way (connecting or already logging in); callers that only want the result skip it.
     */
    default void onLogining() {
    }
}
